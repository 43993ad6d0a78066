package app.calendar

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.network.error.eitherSequential
import app.calendar.remote.OnlineClassRepository
import app.error.AppError
import app.network.error.callOnLeftFlowable
import app.network.error.logErrorWithDefaults
import app.data.prefs.AppPreferences
import arrow.core.Either
import com.qualarel.zumbaanywhere.api.model.OnlineClass
import com.qualarel.zumbaanywhere.database.CalendarDatabase
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.functions.Predicate

class AutomaticCalendarManager internal constructor(
    val calendarRepository: CalendarRepository,
    val calendarDatabase: CalendarDatabase,
    onlineClassRepository: OnlineClassRepository,
    val appPreferences: AppPreferences,
    context: Context,
    val networkScheduler: Scheduler) {

    /**
     * For each new class list, events are built for every class, then events of classes no longer
     * upcoming are removed. switchMapSingle abandons an unfinished sync when a newer list arrives.
     * Lists that arrive without calendar permission are dropped, not retried; of the rest, equal
     * consecutive lists are skipped.
     */
    @SuppressLint("MissingPermission")
    val updates: Flowable<Either<AppError, Boolean>> = onlineClassRepository
        .upcomingClassesUpdates
        .observeOn(networkScheduler)
        .filter(CalendarPermissionCheck(context))
        .distinctUntilChanged()
        .switchMapSingle { upcomingClasses ->

            return@switchMapSingle Flowable
                .fromIterable(upcomingClasses)
                .flatMapSingle(EventInfoMapper(this@AutomaticCalendarManager))
                .toList()
                .eitherSequential()

                // Then removes the stored events of classes that are no longer upcoming
                .flatMap(ClassSyncFlow(this@AutomaticCalendarManager, upcomingClasses))
        }
        .callOnLeftFlowable { error ->

            logErrorWithDefaults(
                "AutomaticCalendarManager",
                "Error on automatic calendar update: $error",
                error.throwable)
        }

    /**
     * Checked on every emission, so permission granted later takes effect with the next class
     * list. The list itself is not inspected.
     */
    class CalendarPermissionCheck(
        private val context: Context
    ) : Predicate<List<OnlineClass>> {

        override fun test(upcomingClasses: List<OnlineClass>): Boolean {
            // Both calendar permissions have to be granted
            return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) ==
                    PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) ==
                    PackageManager.PERMISSION_GRANTED
        }
    }
}
