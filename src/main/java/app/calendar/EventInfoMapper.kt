package app.calendar

import app.calendar.DefaultError
import app.network.error.calendarEventInfoOf
import arrow.core.Either
import com.qualarel.zumbaanywhere.api.model.OnlineClass
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Turns each upcoming class into a calendar event build. The automatic-add preference is read on
 * every apply, so a changed setting affects the next class list.
 */
class EventInfoMapper(
    private val manager: AutomaticCalendarManager
) : Function<OnlineClass, Single<Either<DefaultError, Boolean>>> {

    override fun apply(onlineClass: OnlineClass): Single<Either<DefaultError, Boolean>> {
        val automaticallyAddToCalendar = manager.appPreferences.automaticallyAddToCalendar
        return manager.calendarManager
                .buildEvent(
                        calendarEventInfoOf(
                                onlineClass.name,
                                onlineClass.effectiveDateUtc,
                                onlineClass.link,
                                onlineClass.streamDuration),
                        onlineClass.id,
                        automaticallyAddToCalendar)
    }
}
