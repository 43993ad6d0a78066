/*
 * Builds the reactive state for a class details screen from one cached details result, loaded for
 * the given class id or replaced by a missing-id error. Labels, image URL, loading flag, error
 * events and a once-a-second countdown to the class start are all derived from that result, so
 * they read the same emission. Click streams are paired with the latest loaded details to produce
 * share text and calendar actions. Both calendar paths go through the addToCalendar extension,
 * which reads calendarPermissionGranted, the subject that markStarted feeds with true.
 */
package app.addedtoschedule

import android.annotation.SuppressLint
import app.analytics.Analytics
import app.calendar.CalendarRepository
import app.calendar.remote.ClassDetailsRepository
import app.calendar.remote.OnlineClassRepository
import app.data.prefs.AppPreferences
import app.error.AppError
import app.network.DateUtils
import app.network.error.getOrElse
import app.network.error.onlyErrorObservable
import app.network.error.passIfTrue
import app.network.error.buildCalendarEventInfo
import app.network.error.callOnNextObservable
import app.network.error.logErrorWithDefaults
import app.network.error.mapRightOrDefault
import app.network.error.onlySuccessObservable
import app.network.error.passIfTrueObservable
import app.network.error.switchMapRightObservable
import app.network.error.takeLatestFromObservable
import app.network.error.noFastClicksPleaseObservable
import app.network.error.noFastClicksPleaseFlowable
import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.getOrHandle
import arrow.core.left
import com.qualarel.zumbaanywhere.api.model.OnlineClassDetails
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class ClassDetailsViewModel(classesDao: OnlineClassRepository,
                            classDaos: ClassDetailsRepository,
                            val calendarManager: CalendarRepository,
                            analytics: Analytics,
                            classId: Option<String>,
                            uiActions: UiActions,
                            labelsProvider: LabelsProvider,
                            appPreferences: AppPreferences,
                            addToCalendarNotifier: AddToCalendarNotifier) {

    class UiActions(
        val shareClicked: Observable<Unit>,
        val addToCalendarClicked: Observable<Unit>,
        val doneClicked: Observable<Unit>
    )

    interface LabelsProvider {
        fun formatCode(code: String): String

        fun counterText(days: String, hours: String, minutes: String, seconds: String): String

        fun shareText(name: String, date: String, time: String, link: String): String

        fun emptyLabel(): String

        fun priceLabel(date: String, price: String, currency: String): String
    }

    /**
     * BehaviorSubject keeps its latest value and hands it to each new subscriber, so a grant
     * pushed by markStarted before a click is still seen by the later calendar paths.
     */
    val calendarPermissionGranted: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()

    /**
     * Initializers and init blocks run in declaration order, so this refresh is called before
     * classDetailsResult or any stream below is built.
     */
    init {
        classesDao.refresh()
    }

    /**
     * replay(1).refCount() makes every derived stream share one upstream subscription and gives
     * late subscribers the latest result; the upstream is disposed once the last subscriber
     * leaves. A None id yields a single MissingClassIdError and no loading.
     */
    val classDetailsResult: Observable<Either<AppError, OnlineClassDetails>> = when (classId) {
        is None -> Observable.just<Either<AppError, OnlineClassDetails>>(MissingClassIdError.left())
        is Some -> classDaos.forClass(classId.t).detailsStream
    }
            .replay(1)
            .refCount()

    val classDetails: Observable<OnlineClassDetails> = classDetailsResult
            .onlySuccessObservable()

    val className: Observable<String> = classDetailsResult
            .mapRightOrDefault({ it.name }, "")

    val dateLabel: Observable<String> = classDetailsResult
            .mapRightOrDefault({ details ->
                // Falls back to the raw date when it can't be parsed
                val date = try {
                    // The stored date is read as UTC, while the output formatter uses the device's
                    // default time zone, so the label shows local time.
                    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                    parser.timeZone = TimeZone.getTimeZone("UTC")
                    SimpleDateFormat("EEE. MMM d @ h:mm a", Locale.getDefault())
                            .format(parser.parse(details.effectiveDateUtc))
                            .toUpperCase(Locale.getDefault())
                } catch (e: Exception) {
                    details.effectiveDateUtc
                }
                // "%.2f" always prints two decimals, so a price of 12.5 becomes "12.50", with the
                // separator taken from the default locale.
                labelsProvider.priceLabel(date, "%.2f".format(details.price), details.priceCurrency)
            }, "")

    val placeholderLabel: Observable<String> = classDetailsResult
            .mapRightOrDefault({ labelsProvider.emptyLabel() }, "")

    val classCode: Observable<String> = classDetailsResult
            .mapRightOrDefault({ labelsProvider.formatCode(it.code) }, "")

    val classImageUrl: Observable<String> = classDetailsResult
            .mapRightOrDefault({ Some(it.classImageUrl) }, None)
            .getOrElse { "" }

    /**
     * Worked example: 90061000 ms remaining gives toDays 1, toHours 25 % 24 = 1, toMinutes 1501 %
     * 60 = 1 and toSeconds 90061 % 60 = 1, so the counter shows 1, 1, 1, 1. An error result is
     * turned into HiddenState by the getOrHandle step.
     */
    internal val counterState: Observable<CounterState> = classDetailsResult
            .switchMapRightObservable { createdClass ->
                val effectiveDateUtc = createdClass.effectiveDateUtc
                // A parse failure is logged and becomes None, which hides the counter instead of
                // failing the stream.
                val startTime: Option<Long> = try {
                    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                    parser.timeZone = TimeZone.getTimeZone("UTC")
                    Some(parser.parse(effectiveDateUtc).time)
                } catch (e: Exception) {
                    logErrorWithDefaults("DateHelper", "Can't convert date: $effectiveDateUtc", e)
                    None
                }
                // Start times that are already past, or could not be parsed, emit HiddenState
                // once, so no timer is started.
                when (val upcoming = startTime.filter { it > System.currentTimeMillis() }) {
                    is None -> Observable.just<CounterState>(CounterState.HiddenState)
                    is Some -> Observable.interval(1, TimeUnit.SECONDS)
                            // emits the start time right away, then once per second
                            .scan(upcoming.t) { start, _ -> start }
                            .map { start ->
                                val remaining = start - System.currentTimeMillis()
                                // takeUntil passes this FinishedState through and then completes,
                                // which stops the interval. share() keeps a single timer for all
                                // subscribers, but it does not replay, so a late subscriber waits
                                // for the next tick.
                                if (remaining <= 0) {
                                    CounterState.FinishedState
                                } else {
                                    CounterState.Visible(
                                        labelsProvider.counterText(
                                            TimeUnit.MILLISECONDS.toDays(remaining).toString(),
                                            (TimeUnit.MILLISECONDS.toHours(remaining) % 24).toString(),
                                            (TimeUnit.MILLISECONDS.toMinutes(remaining) % 60).toString(),
                                            (TimeUnit.MILLISECONDS.toSeconds(remaining) % 60).toString()
                                        )
                                    )
                                }
                            }
                            .takeUntil { it is CounterState.FinishedState }
                }
            }
            .map { it.getOrHandle { CounterState.HiddenState } }
            .share()

    /**
     * Each share click uses the most recently loaded details, and an analytics event is logged for
     * every message emitted.
     */
    val shareMessages: Observable<String> = uiActions.shareClicked
            .takeLatestFromObservable(classDetails)
            .map {
                val date = DateUtils.formatDate(it.effectiveDateUtc, "MMM d, yyyy")
                val time = DateUtils.formatDate(it.effectiveDateUtc, "h:mm a")
                labelsProvider.shareText(it.name, date, time, it.link)
            }
            .callOnNextObservable { analytics.logEvent("Homepage", "class_share_click", emptyMap()) }

    /**
     * Starts as true and becomes false on the first result, whether that result is a success or an
     * error.
     */
    val isLoading: Observable<Boolean> = classDetailsResult
            .map { false }
            .startWith(true)

    val errorEvents: Observable<AppError> = classDetailsResult
            .onlyErrorObservable()

    val doneClicks: Observable<Unit> = uiActions.doneClicked
            .noFastClicksPleaseObservable()

    /**
     * Only the first stored calendar choice is read; an empty Option maps to false and a present
     * id maps to true.
     */
    val isAnyCalendarSelected: Flowable<Boolean> = appPreferences.selectedCalendarIdFlow
            .take(1)
            .map { it.fold({ false }, { true }) }

    /**
     * switchMap means a newer click replaces a pending permission check, and take(1) ends each
     * check after one item.
     */
    val addToCalendarClassName: Observable<String> = uiActions.addToCalendarClicked
            .noFastClicksPleaseObservable()
            .switchMap { passIfTrueObservable(calendarPermissionGranted).take(1) }
            .takeLatestFromObservable(classDetails)
            .map { it.name }

    /**
     * Because of take(1), the stored auto-add setting is read once, and only its first value can
     * trigger a sync. share() stops successNames and errors, which both subscribe here, from
     * running the sync twice.
     */
    val addedAutomatically: Observable<Either<AppError, Any>> = appPreferences.automaticallyAddToCalendarFlow
            .take(1)
            .toObservable()
            .let { passIfTrueObservable(it) }
            .passIfTrue(isAnyCalendarSelected.toObservable())
            .addToCalendar()
            .share()

    /**
     * Shared for the same reason as addedAutomatically, so each request is synced once for both of
     * its subscribers.
     */
    val addedOnRequest: Observable<Either<AppError, Any>> = addToCalendarNotifier.addToCalendarRequests
            .noFastClicksPleaseFlowable()
            .toObservable()
            .addToCalendar()
            .share()

    /**
     * Emits the name from the latest loaded details, not from the sync result, which is typed Any.
     */
    val successNames: Observable<String> = Observable
            .merge(
                addedAutomatically.onlySuccessObservable(),
                addedOnRequest.onlySuccessObservable()
            )
            .takeLatestFromObservable(classDetails)
            .map { it.name }

    val errors: Observable<AppError> = Observable.merge(
            addedOnRequest.onlyErrorObservable(),
            addedAutomatically.onlyErrorObservable()
    )

    object MissingClassIdError : AppError()

    /**
     * Written as a member extension so it can reach calendarPermissionGranted and classDetails.
     * For each trigger it waits on the permission check, takes one set of details and runs a
     * single syncEvent. Because every step is a switchMap, a new trigger cancels a sync that is
     * still in flight.
     */
    @SuppressLint("MissingPermission")
    fun Observable<*>.addToCalendar(): Observable<Either<AppError, Any>> {
        return switchMap { passIfTrueObservable(calendarPermissionGranted).take(1) }
                .switchMap { classDetails.take(1) }
                .switchMapSingle {
                    calendarManager.syncEvent(
                            buildCalendarEventInfo(it.name, it.effectiveDateUtc, it.link, it.streamDuration),
                            it.id,
                            true
                    )
                }
    }

    /**
     * Pushes true into calendarPermissionGranted, the subject that both addToCalendar and
     * addToCalendarClassName read.
     */
    fun markStarted() {
        calendarPermissionGranted.onNext(true)
    }
}
