package app.auth.transform

/**
 * Same as ReturnTrueMapper, but typed Boolean instead of Any.
 */
object ConstantTrueMapper : y.a.g0.o<Any, Boolean> {
	override fun apply(t: Any): Boolean = true
}
