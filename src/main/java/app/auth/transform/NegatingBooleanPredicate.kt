package app.auth.transform

/**
 * Passes only false values, since a returns the negated input.
 */
object NegatingBooleanPredicate : y.a.g0.p_2<Boolean> {
	override fun a(s: Boolean): Boolean = !s
}
