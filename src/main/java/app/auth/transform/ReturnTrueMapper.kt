/*
 * Maps every incoming item to true, typed as Any rather than Boolean.
 */
package app.auth.transform

import io.reactivex.functions.Function

object ReturnTrueMapper : Function<Any, Any> {
	override fun apply(t: Any): Any = true
}
