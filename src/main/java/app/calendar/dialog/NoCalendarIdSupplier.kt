/*
 * Supplies -1 as the lookup id when no calendar id is saved.
 */
package app.calendar.dialog

object NoCalendarIdSupplier : () -> Int {
    override fun invoke(): Int {
        return -1
    }
}
