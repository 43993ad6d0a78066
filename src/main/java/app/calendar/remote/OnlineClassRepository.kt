/*
 * Downloads the livestream class list, caches it, and splits it into upcoming and past lists that
 * are sorted again every minute. All subscribers share one download. refresh, which
 * ClassesInvalidator also calls, makes it fetch again. While availableClassesSink is subscribed,
 * it republishes the classes whose video is still available through upcomingClassesUpdates.
 */
package app.calendar.remote

import app.auth.transform.ActionThenReturn
import app.cache.disk.CacheKeys
import app.di.usecase.DownloaderFactory
import app.network.error.logError
import app.network.error.mapRight
import app.network.error.nullToEmpty
import app.network.error.switchMapRightObservable
import app.network.error.toDownloader
import app.network.error.toUnit
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.qualarel.zumbaanywhere.api.ApiService
import com.qualarel.zumbaanywhere.api.model.OnlineClass
import com.qualarel.zumbaanywhere.api.model.StreamType
import io.reactivex.Observable
import io.reactivex.processors.PublishProcessor
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class OnlineClassRepository(
    classesService: ApiService,
    downloaderCreator: DownloaderFactory,
) {

    /**
     * A PublishProcessor keeps no last value, so subscribers of upcomingClassesUpdates see only
     * lists pushed after they subscribed.
     */
    private val upcomingClassesNotifierProcessor = PublishProcessor.create<List<OnlineClass>>()
    val upcomingClassesUpdates = upcomingClassesNotifierProcessor.hide()

    private val refreshSubject = PublishSubject.create<Unit>()

    private val classesCache = classesService.classes(StreamType.LIVESTREAM)
        .toDownloader(
            downloaderCreator = downloaderCreator,
            key = CacheKeys.ONLINE_CLASSES_TYPE,
            refresh = refreshSubject,
            tag = "online_classes",
            resetCache = true,
        )

    /**
     * replay(1).refCount() lets all subscribers share one download and hands the latest list to
     * late subscribers. It disconnects when the last subscriber leaves.
     */
    private val classesObservable = classesCache
        .download(30L, TimeUnit.MINUTES)
        .replay(1)
        .refCount()

    /**
     * Each subscription starts its own one-minute timer. The switchMap below subscribes again for
     * every new list, and startWith(Unit) there sorts that list at once instead of after the first
     * minute.
     */
    private val refreshLocalSorting: Observable<Unit> = Observable.interval(1, TimeUnit.MINUTES)
        .toUnit()

    // Re-sorted every minute so that classes move from upcoming to past over time
    private val sortedClasses =
        classesObservable.switchMapRightObservable { classes ->
            refreshLocalSorting.startWith(Unit)
                .map(ClassPartitioner(this, classes))
        }
            .replay(1)
            .refCount()

    val upcomingClasses = sortedClasses.mapRight { (upcoming, _) -> upcoming }

    private val availableClassesFilter =
        classesObservable.mapRight { classes ->
            classes.filter { onlineClass -> isVideoAvailable(onlineClass) }
        }

    /**
     * Nothing is pushed into the processor unless something subscribes to this stream.
     */
    val availableClassesSink =
        availableClassesFilter.mapRight(
            ActionThenReturn { available -> upcomingClassesNotifierProcessor.onNext(available as List<OnlineClass>) }
        )

    val pastClasses = sortedClasses.mapRight { (_, past) -> past }

    // True while the video availability date of the class lies in the future
    fun isVideoAvailable(onlineClass: OnlineClass): Boolean {
        val dateUtc = onlineClass.videoAvailableDateUntilUtc.nullToEmpty()
        val timeZone = TimeZone.getTimeZone("UTC")
        // For example, "2030-05-01T18:00:00" is read as UTC. A null date becomes an empty string,
        // fails to parse, is logged and counts as unavailable.
        val availableUntil: Option<Long> = try {
            // A new parser is built on each call, so no SimpleDateFormat instance is shared
            // between threads.
            val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            parser.timeZone = timeZone
            Some(parser.parse(dateUtc).time)
        } catch (e: Exception) {
            "DateHelper".logError("Can't convert date: $dateUtc", e)
            None
        }
        return when (availableUntil) {
            is None -> false
            is Some -> availableUntil.t > System.currentTimeMillis()
        }
    }

    fun refresh() {
        refreshSubject.onNext(Unit)
    }
}
