package app.auth.transform

/**
 * Ignores its input and always yields true, boxed as Any.
 */
object ReturnTrueMapper : y.a.g0.o<Any, Any> {
	override fun apply(t: Any): Any = true
}
