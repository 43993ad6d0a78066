/*
 * Maps any incoming item to true, ignoring its value entirely.
 */
package app.auth.transform

import io.reactivex.functions.Function

object ConstantTrueMapper : Function<Any, Boolean> {
	override fun apply(t: Any): Boolean = true
}
