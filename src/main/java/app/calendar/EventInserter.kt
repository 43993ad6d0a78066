package app.calendar

import android.net.Uri
import android.provider.CalendarContract
import android.util.Log
import app.network.error.logErrorWithDefaults
import arrow.core.Option
import arrow.core.toOption

class EventInserter(
    private val calendarRepository: CalendarRepository,
    private val event: CalendarEventInfo
) : (CalendarMetadata) -> Option<Pair<Long, Int>> {

    /**
     * Inserts into one calendar. Yields None when the provider returns no uri, otherwise
     * Some(eventId to calendarId).
     */
    override fun invoke(calendarMeta: CalendarMetadata): Option<Pair<Long, Int>> {

        //Step 1) Prepare event for add action
        val dao = calendarRepository.deviceCalendarDao
        val calendarId = calendarMeta.id
        val eventValues = dao.buildContentValues(event, calendarId)

        //Step 2) Add that event using Android API
        val uri: Uri? = dao.context.contentResolver
            .insert(CalendarContract.Events.CONTENT_URI, eventValues)

        if (uri == null) {
            logErrorWithDefaults(
                "CalendarDao",
                "Couldn't insert event to calendar: $event")
        }

        //Step 3) Extract the event id from the returned uri and return it
        val eventID: Long? = uri
            ?.lastPathSegment
            ?.toLong()

        // Also runs after a failed insert, in which case the logged id is null.
        Log.d("CalendarDao", "Inserted event with id: $eventID and data $event to calendar: $calendarId")

        return eventID.toOption().map(EventIdPairMapper(calendarMeta))
    }
}
