package app.calendar

import io.reactivex.Single

class DeleteClassEvents(val repository: CalendarRepository, val classId: String) : (Int) -> Single<Unit> {
    override fun invoke(deletedCount: Int): Single<Unit> {
        // deletedCount is ignored. Deletes all local rows for classId, then emits Unit.
        return repository.calendarDatabase.calendarEvents.deleteClassEvents(classId).toSingleDefault(Unit)
    }
}
