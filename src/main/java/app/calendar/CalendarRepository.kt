/*
 * Keeps device calendar events and the local calendar_events rows that link class ids to them in
 * step. syncEvent runs a Room transaction on the network scheduler that looks up the class's local
 * row. With no row it either adds a device event in the selected calendar and records the link, or
 * reports -1. With a row it passes that row to UpdateOrInsertEvent. buildEvent reduces that mixed
 * result to a Boolean, and the extension functions at the end reach the generated DAO directly for
 * inserts, queries and deletes.
 */
package app.calendar

import com.qualarel.zumbaanywhere.database.CalendarEvent
import app.data.prefs.AppPreferences
import app.error.AppError
import app.network.error.Utils
import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.flatMap
import arrow.core.getOrElse
import arrow.core.toOption
import com.qualarel.zumbaanywhere.database.CalendarDatabase
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import androidx.room.RoomSQLiteQuery
import com.qualarel.zumbaanywhere.database.CalendarEventDaoImpl
import com.qualarel.zumbaanywhere.database.CalendarEventQuery
import com.qualarel.zumbaanywhere.database.CalendarEventSource
import com.qualarel.zumbaanywhere.database.DeleteCalendarEventsCall
import io.reactivex.Completable

class CalendarRepository(
        val deviceCalendarDao: CalendarDao,
        val calendarDatabase: CalendarDatabase,
        val appPreferences: AppPreferences,
        val networkScheduler: Scheduler) {


    // Sync

    fun syncEvent(event: CalendarEventInfo,
                  classId: String,
                  addIfMissing: Boolean): Single<Either<AppError, Any>> {
        // Single.create defers all work until subscription, and subscribeOn runs the whole
        // transaction, including the device calendar writes, on networkScheduler.
        return Single.create(Transaction(classId, addIfMissing, event))
                .subscribeOn(networkScheduler)
    }


    inner class Transaction(
            val classId: String,
            val addIfMissing: Boolean,
            val calendarEvent: CalendarEventInfo)
        : SingleOnSubscribe<Either<AppError, Any>> {

        /**
         * Running the body in runInTransaction keeps the local lookup and any local insert inside
         * one Room transaction.
         */
        override fun subscribe(emitter: SingleEmitter<Either<AppError, Any>>) {
            calendarDatabase.runInTransaction(TransactionBody(emitter))
        }


        inner class TransactionBody(
                val emitter: SingleEmitter<Either<AppError, Any>>
        ) : Runnable {

            override fun run() {

                val addOrUpdate = findEventByClassId(classId)

                // Each branch yields a different type: a Long row id from addEvent, the Int -1
                // when adding is skipped, or a Boolean from the update path, so the result is
                // typed Any.
                val result: Either<AppError, Any> = when (addOrUpdate) {
                    is None -> {
                        if (addIfMissing) {
                            addEvent(this@CalendarRepository, calendarEvent, classId)
                        } else {
                            Either.Right(-1)
                        }
                    }
                    is Some -> {
                        // The row is looked up a second time here, and that lookup's first row is
                        // what gets updated; if it comes back empty, the result is Right(false).
                        findEventByClassId(classId)
                                .map(UpdateOrInsertEvent(this@CalendarRepository, calendarEvent, classId))
                                .getOrElse { Either.Right(false) }
                    }
                }
                // Failures reported as Left still arrive through onSuccess; an exception thrown in
                // the body skips this line, and Single.create delivers it as an error.
                emitter.onSuccess(result)
            }
        }
    }


    // For the sync, true means the class now has its event in the device calendar.
    fun buildEvent(event: CalendarEventInfo, classId: String, addIfMissing: Boolean): Single<Either<AppError, Boolean>> =
            syncEvent(event, classId, addIfMissing).map { result -> result.map { it != -1 && it != false } }

    /**
     * For example, two rows for a class log a warning and the first is returned, while zero rows
     * give None.
     */
    fun findEventByClassId(classId: String): Option<CalendarEvent> {
        val events = calendarDatabase.calendarEvents.findByClassId(classId)
        if (events.size > 1) {
            Utils.logWarning("CalendarManager", "More than one calendar events for one class: ${events.size}")
        }
        return if (events.isEmpty()) {
            None
        } else {
            Some(events[0])
        }
    }


    companion object {
        @JvmStatic
        fun addEvent(
                repository: CalendarRepository,
                event: CalendarEventInfo,
                classId: String
        ): Either<AppError, Long> {
            val selectedCalendarId = repository.appPreferences.selectedCalendarId
            // If no device calendar has the selected id, the result is Left(CalendarNotFound).
            // Otherwise the device event is inserted, then the local row, and the new local row id
            // is returned as Right.
            return repository.deviceCalendarDao.queryCalendars()
                    .find { it.id == selectedCalendarId }
                    .toOption()
                    .toEither<AppError> { CalendarErrorType.CalendarNotFound }
                    .map(repository.addDeviceCalendarEvent(event))
                    .flatMap(repository.insertEvent(classId))

        }

        private fun CalendarRepository.addDeviceCalendarEvent(
                event: CalendarEventInfo)
                : (CalendarMetadata) -> Pair<Int, Long> {
            // Pairs the calendar id with the id that deviceCalendarDao.insert returns, so the next
            // step can record both in the local row.
            return { calendar ->
                calendar.id to deviceCalendarDao.insert(event, calendar.id)
            }
        }

        private fun CalendarRepository.insertEvent(classId: String)
                : (Pair<Int, Long>) -> Either<AppError, Long> {
            // An exception from the local insert is not caught here; it propagates out of
            // addEvent.
            return { (calendarId, calendarEventId) ->
                Either.Right(calendarDatabase.calendarEvents.insert(CalendarEvent(0, classId, calendarId, calendarEventId)))
            }
        }
    }

}

/**
 * The calendar_events table (one row links a class to a device calendar event), as the calendar
 * code reaches it.
 */
val CalendarDatabase.calendarEvents: CalendarEventDaoImpl
    get() = calendarDao as CalendarEventDaoImpl

/**
 * Inserts or replaces the row and returns its primary key.
 */
fun CalendarEventDaoImpl.insert(event: CalendarEvent): Long {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the write back.
    database.beginTransaction()
    try {
        val id = insertionAdapter.insertAndReturnId(event)
        database.setTransactionSuccessful()
        return id
    } finally {
        database.endTransaction()
    }
}

fun CalendarEventDaoImpl.findByClassId(classId: String): List<CalendarEvent> {
    // The 1 is the number of bind arguments; classId fills the single placeholder.
    val query = RoomSQLiteQuery.acquire("SELECT * FROM calendar_events WHERE classId = ?", 1)
    query.bindString(1, classId)
    return CalendarEventQuery(this, query).call()
}

/**
 * Nothing is deleted until the Completable is subscribed.
 */
fun CalendarEventDaoImpl.deleteClassEvents(classId: String): Completable =
        Completable.fromCallable(DeleteCalendarEventsCall(this, classId))

/**
 * Every row of the table, read when subscribed.
 */
fun CalendarEventSource.getUserEvents(): Single<List<CalendarEvent>> = Single.fromCallable {
    // Runs with no bind arguments and returns every row.
    CalendarEventQuery(this as CalendarEventDaoImpl, RoomSQLiteQuery.acquire("SELECT * FROM calendar_events", 0))
            .call()
}
