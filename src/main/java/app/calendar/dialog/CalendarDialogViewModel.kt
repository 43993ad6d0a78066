/*
 * Drives a calendar picker: device calendars load once, are sorted into items and are paired with
 * the saved calendar for the initial choice. Selections save the calendar id, and each saved id is
 * checked against the loaded list. Add-to-calendar clicks use the latest check to emit either
 * success, which also notifies calendarNotifier, or a no-selection error.
 */
package app.calendar.dialog

import android.annotation.SuppressLint
import app.calendar.CalendarMetadata
import app.calendar.CalendarRepository
import app.calendar.CalendarsQuery
import app.addedtoschedule.AddToCalendarNotifier
import app.data.prefs.AppPreferences
import app.error.AppError
import app.network.error.addTo
import app.network.error.mapRight
import app.network.error.onlyErrorFlowable
import app.network.error.onlySuccessFlowable
import app.network.error.takeLatestFromFlowable
import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.core.getOrElse
import arrow.core.toOption
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.processors.PublishProcessor

class CalendarDialogViewModel(
    val appPreferences: AppPreferences,
    calendarRepository: CalendarRepository,
    private val calendarNotifier: AddToCalendarNotifier,
    private val uiScheduler: Scheduler,
    private val networkScheduler: Scheduler
) {

    /**
     * Every CalendarItem is built around this processor, so each chosen calendar arrives here and
     * feeds saveDefaultCalendar.
     */
    val calendarSelected = PublishProcessor.create<CalendarMetadata>()
    val addToCalendarClicked = PublishProcessor.create<Unit>()

    val disposables = CompositeDisposable()

    /**
     * first(false) takes only the current setting and falls back to false if the flow completes
     * without a value.
     */
    val autoAddingToCalendar = appPreferences
        .automaticallyAddToCalendarFlow
        .first(false)
        .observeOn(uiScheduler)

    val saveDefaultCalendar = calendarSelected
        .subscribeOn(networkScheduler)
        .map { calendarMeta ->
            appPreferences.selectedCalendarId = calendarMeta.id
        }

    /**
     * cache() runs the query once and replays its result to calendarItemsWithSelection and to
     * every isCalendarSelected check.
     */
    @SuppressLint("MissingPermission")
    val calendars = calendarRepository.deviceCalendarDao
        .fromCallableOnIo(CalendarsQuery(calendarRepository.deviceCalendarDao))
        .subscribeOn(calendarRepository.networkScheduler)
        .cache()

    @SuppressLint("MissingPermission")
    val calendarItemsWithSelection = calendars
        .zipWith(
            appPreferences.selectedCalendarIdFlow.first(None),
            BiFunction<List<CalendarMetadata>, Option<Int>, Pair<List<CalendarItem>, Option<CalendarItem>>> { calendarList, initialCalendarIdOption ->
                val calendars = calendarList
                    .sortedWith(CalendarComparator())
                    .map {
                        CalendarItem(it, calendarSelected)
                    }

                // With no saved id the lookup uses -1. If no item matches, for example when saved
                // id 5 is no longer on the device, the initial selection is None.
                val initialCalendarId = initialCalendarIdOption.getOrElse(NoCalendarIdSupplier)
                val initialCalendar = calendars.firstOrNull(CalendarIdPredicate(initialCalendarId))
                calendars to initialCalendar.toOption()
            }
        )
        .observeOn(uiScheduler)

    /**
     * replay(1).refCount() shares one upstream subscription and hands a late subscriber the last
     * result while anyone is subscribed.
     */
    val isCalendarSelected = appPreferences
        .selectedCalendarIdFlow
        .flatMapSingle { selectedCalendar ->
            calendars
                .map(IsCalendarInListMapper(selectedCalendar))
        }
        .replay(1)
        .refCount()


    /**
     * share() makes the success and error streams use one chain, so calendarNotifier is told once
     * per successful click rather than once per subscriber.
     */
    val addToCalendarResults = addToCalendarClicked
        .takeLatestFromFlowable(isCalendarSelected)
        .map(CalendarSelectionMapper)
        .mapRight { calendarNotifier.addToCalendarClicks.onNext(Unit) }
        .share()

    val addToCalendarSuccess = addToCalendarResults
        .onlySuccessFlowable()

    /**
     * Only NoCalendarSelectedError passes the filter, so the cast in ErrorCastMapper sees nothing
     * else.
     */
    val addToCalendarErrors = addToCalendarResults
        .onlyErrorFlowable()
        .filter(ErrorFilter)
        .map(ErrorCastMapper)

    // Adding to the calendar only succeeds when a calendar has been selected
    private object CalendarSelectionMapper : Function<Boolean, Either<AppError, Unit>> {
        override fun apply(calendarSelected: Boolean): Either<AppError, Unit> {
            return if (calendarSelected) Either.Right(Unit) else Either.Left(NoCalendarSelectedError)
        }
    }

    private object ErrorCastMapper : Function<Any, NoCalendarSelectedError> {
        override fun apply(t: Any): NoCalendarSelectedError {
            return t as NoCalendarSelectedError
        }
    }

    private object ErrorFilter : Predicate<Any> {
        override fun test(t: Any): Boolean {
            return t is NoCalendarSelectedError
        }
    }

    /**
     * Subscribing here writes each selection to appPreferences until disposables is cleared.
     */
    init {
        saveDefaultCalendar.subscribe().addTo(disposables)
    }
}
