/*
 * Holds a device calendar's id, name and primary and synced flags, with a readable string form.
 */
package app.calendar

data class CalendarMetadata(val id: Int,
                            val name: String,
                            val isPrimary: Boolean,
                            val isSynced: Boolean) {

    override fun toString(): String {
        return "CalendarMeta(id=$id, name=$name, isPrimary=$isPrimary, " +
                "isSynced=$isSynced)"
    }
}
