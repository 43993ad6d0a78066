/*
 * Turns the remaining time into a counter state. Above 1, it splits the time with
 * DateUtils.toTimeLeft and formats it. At 1, zero or a negative value, it yields FinishedState.
 */
package app.addedtoschedule

import app.network.DateUtils
import io.reactivex.functions.Function

internal class CounterStateMapper(private val formatter: ClassDetailsViewModel.LabelsProvider) :
		Function<Long, CounterState> {
	override fun apply(differenceTime: Long): CounterState =
			if (differenceTime > 1) {
				val (days, hours, minutes, seconds) = DateUtils.toTimeLeft(differenceTime)
				CounterState.Visible(formatter.counterText(days, hours, minutes, seconds))
			} else {
				CounterState.FinishedState
			}
}
