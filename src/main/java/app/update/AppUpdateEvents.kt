/*
 * Exposes app-update signals from AppUpdateInteractor. Downloaded updates pass straight through,
 * while later and retry updates are filtered by type, merged into one Unit stream and shared.
 */
package app.update

import app.network.error.toUnit
import com.google.android.play.core.install.model.AppUpdateType
import io.reactivex.Flowable
import io.reactivex.functions.Predicate

class AppUpdateEvents(val appUpdateInteractor: AppUpdateInteractor) {

    val downloadedUpdates: Flowable<Unit> = appUpdateInteractor.downloadedUpdates
    val updateEvents: Flowable<Unit> = Flowable.merge(appUpdateInteractor.laterUpdates.filter(UpdateTypeFilter.forLaterUpdates),
            appUpdateInteractor.retryUpdates.filter(UpdateTypeFilter.forRetryUpdates)).toUnit().share()

    private class UpdateTypeFilter private constructor(private val type: Int) : Predicate<Int> {

        override fun test(updateType: Int): Boolean {
            return updateType == this.type
        }

        companion object {
            /**
             * Both filters match AppUpdateType.IMMEDIATE, so any other update type on either
             * stream is dropped.
             */
            val forLaterUpdates = UpdateTypeFilter(AppUpdateType.IMMEDIATE)
            val forRetryUpdates = UpdateTypeFilter(AppUpdateType.IMMEDIATE)
        }
    }
}
