package app.ui.viewholder

import android.content.Context
import android.content.res.Resources
import android.view.View
import app.util.RxUtils
import e.h.a.e_2
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.SerialDisposable

/**
 * Bound items must be e.h.a.a; each holder holds its own disposables container.
 */
abstract class BaseViewHolder<T : e.h.a.a>(
  view: View
) : e_2.a<T>(view) {

  val context: Context = view.context

  private val resources: Resources = context.resources

  val disposables = SerialDisposable()

  open fun createDisposable(item: T): Disposable = RxUtils.emptyDisposable()

  // Replaces the subscription of the previously bound item
  final override fun v(item: T) {
    val disposable = createDisposable(item)
    disposables.set(disposable)

    // Runs only after the new item's disposable is in place.
    onBindItem(item)
  }

  override fun w() {
    // Puts an empty disposable in the same slot that v fills.
    disposables.set(RxUtils.emptyDisposable())
  }
  open fun onBindItem(item: T) {}
}
