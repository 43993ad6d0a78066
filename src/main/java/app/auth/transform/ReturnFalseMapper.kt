/*
 * Maps every incoming item to false, typed as Any, discarding its value.
 */
package app.auth.transform

import io.reactivex.functions.Function

object ReturnFalseMapper : Function<Any, Any> {
	override fun apply(t: Any): Any = false
}
