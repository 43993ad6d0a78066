/*
 * Turns the repository's upcoming classes into list rows, loading and error streams, and sends
 * each row click either to opening a livestream or to a preview. Classes are keyed by id once and
 * shared through replay(1).refCount(), so the rows, the click lookups and the loading flag reuse
 * one upstream subscription while any subscriber remains. Construction also starts reminder
 * rescheduling and calendar updates, held in disposables.
 */
package app.classes.livestream

import app.calendar.AutomaticCalendarManager
import app.calendar.remote.OnlineClassRepository
import app.data.prefs.UserPreferences
import app.di.factories.EmptyClassItem
import app.livestream.reminder.ReminderWorkManagerHolder
import app.network.error.logErrorWithDefaults
import app.network.error.mapRight
import app.network.error.onlyErrorObservable
import app.network.error.onlySuccessObservable
import app.network.error.toUnit
import com.qualarel.zumbaanywhere.api.model.OnlineClass
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class LiveStreamViewModel(
    private val uiScheduler: Scheduler,
    private val userPreferences: UserPreferences,
    private val classesDao: OnlineClassRepository,
    val reminderWorkManagerHolder: ReminderWorkManagerHolder,
    automaticCalendarManager: AutomaticCalendarManager
) {

    val disposables = CompositeDisposable()
    /**
     * replay(1) gives late subscribers the last result, and refCount drops the repository
     * subscription when the last subscriber leaves.
     */
    val classes = classesDao.upcomingClasses
        .replay(1).refCount()
    val optionsClickSubject = PublishSubject.create<String>()
    val openLivestreamClickSubject = PublishSubject.create<String>()
    /**
     * Every row's open button reports its class id here, and both routing streams below subscribe
     * to it separately.
     */
    val liveStreamClickSubject = PublishSubject.create<String>()

    private val classesById = classes
        .mapRight {
            // With associateBy, a duplicate id keeps the last class in the list.
            it.associateBy {
                it.id
            }
        }
        .replay(1).refCount()
    private val classesByIdState = classesById.onlySuccessObservable()
    private val upcomingItems = classesById
        .mapRight { upcoming ->
            return@mapRight if (upcoming.isEmpty())
                // An empty map gives one EmptyClassItem(false) instead of an empty list.
                listOf(EmptyClassItem(false))
            else
                upcoming.values.map { onlineClass ->
                    val effectiveDateUtc = onlineClass.effectiveDateUtc
                    // Parses the timestamp as UTC and formats it in the device's default zone and
                    // locale, upper-cased. A string that does not parse is shown unchanged.
                    val date = try {
                        val timeZone = TimeZone.getTimeZone("UTC")
                        val format =
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                        format.timeZone = timeZone
                        val time = format.parse(effectiveDateUtc)

                        val outputFormat =
                            SimpleDateFormat("EEE. MMM d @ h:mm a", Locale.getDefault())
                        outputFormat
                            .format(time).uppercase(Locale.getDefault())
                    } catch (throwable: Exception) {
                        effectiveDateUtc
                    }
                    // Parses the same string again, this time to epoch millis for the countdown.
                    // On failure it logs the error and yields null, which hides the timer.
                    val startTime = try {
                        val timeZone = TimeZone.getTimeZone("UTC")
                        val format =
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                        format.timeZone = timeZone
                        format.parse(effectiveDateUtc).time
                    } catch (throwable: Exception) {
                        logErrorWithDefaults("DateHelper", "Can't convert date: $effectiveDateUtc", throwable)
                        null
                    }
                    val timerState = if (startTime == null) {
                        // Emits Hidden once, then completes.
                        Flowable.just<CounterState>(CounterState.Hidden)
                    } else {
                        // The first tick comes after 1.2 s and then every 1.2 s on uiScheduler.
                        // takeUntil(FinishedPredicate) completes right after emitting the first
                        // state the predicate accepts. onBackpressureLatest keeps only the newest
                        // state for a slow consumer.
                        Flowable.interval(
                            1_200,
                            TimeUnit.MILLISECONDS,
                            uiScheduler
                        )
                            .map {
                                // Time left is recomputed from the wall clock on each tick, so
                                // skipped ticks cause no drift. For example, a start 90_000 ms
                                // ahead gives fromTimeLeft(90000), and once the start has passed
                                // the argument is negative.
                                CounterState.fromTimeLeft(startTime - System.currentTimeMillis())
                            }
                            .takeUntil(FinishedPredicate)
                            .onBackpressureLatest()
                    }
                    // optionsClickObserver feeds optionsClickSubject and
                    // openLivestreamClickObserver feeds liveStreamClickSubject.
                    LiveStreamClassItem(
                        id = onlineClass.id,
                        title = onlineClass.name,
                        date = date,
                        price = onlineClass.price,
                        currency = onlineClass.priceCurrency,
                        code = onlineClass.code,
                        imageUrl = onlineClass.classImageUrl,
                        timerStateObservable = timerState,
                        optionsClickObserver = optionsClickSubject,
                        openLivestreamClickObserver = liveStreamClickSubject
                    )
                }
        }
        .replay(1).refCount()
    /**
     * Read-only view of the class ids from every row's options button.
     */
    val optionsClickEvents: Observable<String> = optionsClickSubject
    val openLivestreamClickEvents: Observable<String> = openLivestreamClickSubject
    val items = upcomingItems.onlySuccessObservable()
    /**
     * withLatestFrom drops clicks that arrive before the first successful map, and getValue throws
     * if the clicked id is not in the latest map.
     */
    val openLivestreamRoute = liveStreamClickSubject
        .withLatestFrom(classesByIdState) { id, classesMap ->
            classesMap.getValue(id)
        }
        .filter { isStartingSoon(it) }
        .map {
            // shouldShowGetStarted is read at click time, not when the map was built.
            Pair(it.id, userPreferences.shouldShowGetStarted())
        }
    /**
     * Takes the same lookup as openLivestreamRoute but the opposite filter, so each click goes to
     * exactly one of the two streams.
     */
    val previewLivestream = liveStreamClickSubject
        .withLatestFrom(classesByIdState) { id, classesMap ->
            classesMap.getValue(id)
        }
        .filter { !isStartingSoon(it) }
        .toUnit()
    /**
     * Emits true first, then false on every upcomingItems emission, success or error, so an error
     * also ends loading.
     */
    val isLoading = upcomingItems
        .map {
            false
        }
        .startWith(true)

    val errors = upcomingItems.onlyErrorObservable()

    /** Pull-to-refresh refetches the classes. */
    val swipeToRefresh = SwipeRefreshTrigger { classesDao.refresh() }

    /** Reminders go to the future livestream classes only, filtered by LivestreamReminderScheduler. */
    @Suppress("UNCHECKED_CAST")
    private fun ReminderWorkManagerHolder.update(classes: Any?) =
        LivestreamReminderScheduler(this@LiveStreamViewModel).accept(classes as List<OnlineClass>)

    /**
     * Reminders are rescheduled on each successful availableClassesSink emission, and calendar
     * updates are subscribed only for their side effects.
     */
    init {
        disposables.addAll(
            classesDao.availableClassesSink.onlySuccessObservable().subscribe {
                reminderWorkManagerHolder.update(it)
            },
            automaticCalendarManager.updates.subscribe()
        )
    }
}

/** Pull-to-refresh input of LiveStreamViewModel. */
class SwipeRefreshTrigger(private val refresh: () -> Unit) {
    /**
     * Each call runs the refresh lambda once, on the caller's thread.
     */
    fun trigger() = refresh()
}
