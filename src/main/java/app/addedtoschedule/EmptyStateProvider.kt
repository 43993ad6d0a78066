/*
 * Supplies HiddenState, the counter state that hides the counter layout.
 */
package app.addedtoschedule

internal object EmptyStateProvider : () -> CounterState {
	override fun invoke(): CounterState = CounterState.HiddenState
}
