/*
 * Restarts a stream whenever a trigger fires. Each trigger item becomes a fresh object, and
 * startWith adds one seed object at the start. switchMap then disposes the previous subscription
 * to the source and subscribes to it again.
 */
package app.auth.transform

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Function

// Subscribes to the source at once and again each time the trigger emits.
class RestartOnEmissionTransformer<T>(private val trigger: Observable<*>) : ObservableTransformer<T, T> {

  override fun apply(sourceObservable: Observable<T>): ObservableSource<T> =
      trigger.map(EmitNewObject)
          .startWith(Any())
          .switchMap(SourceSwitcher(sourceObservable))

  /**
   * The trigger's own value is discarded, so any emission causes a restart.
   */
  private object EmitNewObject : Function<Any, Any> {
    override fun apply(it: Any): Any = Any()
  }

  private class SourceSwitcher<X>(private val sourceObservable: Observable<X>) : Function<Any, Observable<X>> {
    override fun apply(it: Any): Observable<X> = sourceObservable
  }
}
