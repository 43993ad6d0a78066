/*
 * Counter display states: text to show, a hidden layout, or finished.
 */
package app.addedtoschedule

internal sealed class CounterState {
	data class Visible(val text: String) : CounterState()
	object HiddenState : CounterState()
	object FinishedState : CounterState()
}
