package app.auth.transform

import io.reactivex.functions.Predicate

/**
 * Passes only false values, since test returns the negated input.
 */
object NegatingBooleanPredicate : Predicate<Boolean> {
	override fun test(s: Boolean): Boolean = !s
}
