package app.auth.transform

/**
 * Ignores its input and always yields false, boxed as Any.
 */
object ReturnFalseMapper : y.a.g0.o<Any, Any> {
	override fun apply(t: Any): Any = false
}
