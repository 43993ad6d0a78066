/*
 * Maps any row id to true, so a successful insert counts as synced.
 */
package app.calendar

object ToTrueMapper : (Long) -> Boolean {
    override fun invoke(rowId: Long): Boolean {
        return true
    }
}
