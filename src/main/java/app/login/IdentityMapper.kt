/*
 * Returns every input unchanged wherever an RxJava Function is required.
 */
package app.login

import io.reactivex.functions.Function

object IdentityMapper : Function<Any, Any> {
  override fun apply(it: Any): Any = it
}
