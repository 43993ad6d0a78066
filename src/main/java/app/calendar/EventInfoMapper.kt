/*
 * Turns one online class into a calendar build request. The class's name, UTC start, link and
 * stream duration form the event info, and the class id and the automatic-add preference go to
 * buildEvent.
 */
package app.calendar

import app.error.AppError
import app.network.error.buildCalendarEventInfo
import arrow.core.Either
import com.qualarel.zumbaanywhere.api.model.OnlineClass
import io.reactivex.Single
import io.reactivex.functions.Function

class EventInfoMapper(
    private val manager: AutomaticCalendarManager
) : Function<OnlineClass, Single<Either<AppError, Boolean>>> {

    override fun apply(onlineClass: OnlineClass): Single<Either<AppError, Boolean>> {
        // The preference is read again for each class, so a change made between classes applies to
        // the next class mapped.
        val automaticallyAddToCalendar = manager.appPreferences.automaticallyAddToCalendar
        return manager.calendarRepository
                .buildEvent(
                        buildCalendarEventInfo(
                                onlineClass.name,
                                onlineClass.effectiveDateUtc,
                                onlineClass.link,
                                onlineClass.streamDuration),
                        onlineClass.id,
                        automaticallyAddToCalendar)
    }
}
