/*
 * Supplies wall-clock time in milliseconds since the epoch.
 */
package app.calendar

object CurrentTimeMillis : () -> Long {
    override fun invoke() = System.currentTimeMillis()
}
