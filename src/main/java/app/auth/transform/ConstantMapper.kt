/*
 * Rx mapping function that ignores its Unit input and always returns the same Maybe.
 */
package app.auth.transform

import io.reactivex.functions.Function
import io.reactivex.Maybe

class ConstantMapper(private val result: Maybe<*>) : Function<Unit, Maybe<*>> {

  override fun apply(ignored: Unit): Maybe<*> = result
}
