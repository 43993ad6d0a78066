/*
 * Milliseconds from now until scheduleTime, which turn negative once that time has passed.
 */
package app.addedtoschedule

internal object RemainingTimeMapper : (Long) -> Long {
	override fun invoke(scheduleTime: Long) = scheduleTime - System.currentTimeMillis()
}
