/*
 * Passes only FinishedState, and every other counter state fails the test.
 */
package app.addedtoschedule

import io.reactivex.functions.Predicate

internal object IdleStateFilter : Predicate<CounterState> {
	override fun test(t: CounterState) = t is CounterState.FinishedState
}
