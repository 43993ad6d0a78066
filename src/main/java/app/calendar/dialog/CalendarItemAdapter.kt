/*
 * Backs a list widget with calendar items, reporting their count and showing each item's name as
 * its string.
 */
package app.calendar.dialog

import android.content.Context
import android.widget.ArrayAdapter

class CalendarItemAdapter(context: Context, resource: Int) : ArrayAdapter<String>(context, resource) {

    var calendars = emptyList<CalendarItem>()

    override fun getCount(): Int {
        return calendars.size
    }

    override fun getItem(position: Int): String {
        return calendars[position].calendarMeta.name
    }
}
