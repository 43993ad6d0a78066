/*
 * Exposes Google Play in-app updates as RxJava streams that are wired together at construction.
 * Each emission on checkForUpdateSubject fetches update info, which is tied to resumedUpdates
 * through refreshWhenObservable. The force flag from ForceAppUpdateProvider then picks an update
 * type, and UpdateStarter launches the Play flow for it. currentUpdate keeps the latest result and
 * stays subscribed from init, so retry and later requests can map to it. Install states come from
 * a listener registered with the manager, and downloadedUpdates merges them with DOWNLOADED checks
 * made on resume.
 */
package app.update

import android.app.Activity
import app.network.error.onlyDefinedFlowable
import app.network.error.logErrorWithDefaults
import app.network.error.refreshWhenObservable
import app.network.error.addTo
import app.network.error.takeLatestFromFlowable
import app.network.error.toUnit
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.Task
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.processors.PublishProcessor
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import arrow.core.Option

class AppUpdateInteractor(
    val appUpdateManager: AppUpdateManager,
    val forceAppUpdateProvider: ForceAppUpdateProvider,
    val activity: Activity,
    scheduler: Scheduler,
) {
    /**
     * The interactor's own subscriptions, which the startup presenter disposes with its own.
     */
    val disposables = CompositeDisposable()
    /**
     * Each emission here maps to the latest defined type from currentUpdate through
     * takeLatestFromFlowable; see retryUpdates and laterUpdates.
     */
    val retryRequests = PublishProcessor.create<Unit>()
    val laterRequests = PublishProcessor.create<Unit>()

    val activityResumedSubject = PublishSubject.create<Unit>()
    /**
     * throttleFirst passes the first resume and drops any others within the next second, so a
     * burst of resumes causes one info fetch.
     */
    val activityResumed: Observable<Unit> = activityResumedSubject
        .throttleFirst(1, TimeUnit.SECONDS, scheduler)
    val checkForUpdateSubject = PublishProcessor.create<Unit>()
    val updateLauncher = UpdateLauncher(appUpdateManager)

    // Emits when the activity resumes while a developer-triggered update is still in progress
    val resumedUpdates: Observable<Unit> = activityResumed.switchMapMaybe {
        // switchMapMaybe drops a fetch still pending when a newer resume arrives.
        getAppUpdateInfo()
    }.filter(UpdateStatusPredicate).map(UnitMapper)
    /**
     * Reads the first force flag, or false if the provider completes empty. The resolver and then
     * the starter run on it. For example, a forced UPDATE_AVAILABLE that allows IMMEDIATE gives
     * Some(IMMEDIATE) and starts the flow. replay(1).refCount() shares that last result.
     */
    val currentUpdate: Flowable<Option<Int>> = checkForUpdateSubject
        .switchMap {
            getAppUpdateInfo().refreshWhenObservable(resumedUpdates)
                .toFlowable(BackpressureStrategy.LATEST)
        }
        .switchMapSingle { updateInfo ->
            forceAppUpdateProvider.forceUpdateRequired
                .first(false)
                .map(UpdateTypeResolver(this, updateInfo))
                .map(UpdateStarter(this, updateInfo))
        }
        .replay(1).refCount()

    /**
     * The Maybe is cold, so each subscriber triggers a new query to the update manager.
     */
    val isUpdateAvailable: Single<Boolean> = getAppUpdateInfo()
        .map(UpdateAvailableMapper)
        .toSingle(false)

    /**
     * The listener is registered for each upstream subscription and unregistered on cancel.
     * replay(1).refCount() keeps a single listener while anyone subscribes and hands late
     * subscribers the last state.
     */
    val installStates: Flowable<InstallState> = Flowable.create<InstallState>(
        { emitter ->
            val installStateForwarder = InstallStateForwarder(emitter)
            appUpdateManager.registerListener(installStateForwarder)
            emitter.setCancellable { appUpdateManager.unregisterListener(installStateForwarder) }
        },
        BackpressureStrategy.LATEST,
    )
        .replay(1).refCount()

    /**
     * Emits for a live DOWNLOADED install state and for an info fetch on resume whose status is
     * DOWNLOADED, so a download that finished with no live state still reaches subscribers.
     */
    val downloadedUpdates: Flowable<Unit> = Flowable
        .merge(
            installStates.filter(DownloadedStateFilter),
            getAppUpdateInfo().filter(DownloadedStateFilter.DOWNLOADED_FILTER)
                .refreshWhenObservable(activityResumed)
                .toFlowable(BackpressureStrategy.LATEST),
        )
        .toUnit()
        .share()

    val retryUpdates: Flowable<Int> = retryRequests.takeLatestFromFlowable(
        currentUpdate.onlyDefinedFlowable()
    )
    val laterUpdates: Flowable<Int> = laterRequests.takeLatestFromFlowable(
        currentUpdate.onlyDefinedFlowable()
    )

    init {
        // Property initializers and init run in declaration order, so this must stay below
        // currentUpdate or it would subscribe to a field not yet set. The subscription lives in
        // disposables.
        currentUpdate.subscribe().addTo(disposables)
    }

    /**
     * Only the success listener emits, and a failure goes to UpdateInfoErrorLogger.
     */
    fun getAppUpdateInfo(): Maybe<AppUpdateInfo> = Maybe.create<AppUpdateInfo> { emitter ->
        val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { emitter.onSuccess(it) }
        appUpdateInfoTask.addOnFailureListener(UpdateInfoErrorLogger)
    }

    /**
     * Installs a downloaded update; the app restarts.
     */
    class UpdateLauncher(private val appUpdateManager: AppUpdateManager) {
        fun launch() {
            appUpdateManager.completeUpdate()
        }
    }

    private object UnitMapper : Function<AppUpdateInfo, Unit> {
        override fun apply(t: AppUpdateInfo) = Unit
    }

    private object UpdateAvailableMapper : Function<AppUpdateInfo, Boolean> {
        override fun apply(appUpdateInfo: AppUpdateInfo): Boolean {
            return appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
        }
    }

    private object UpdateInfoErrorLogger : OnFailureListener {
        override fun onFailure(exception: Exception) {
            logErrorWithDefaults("AppUpdateInteractor", "Can't fetch info from gPlay: $exception", exception)
        }
    }

    private class InstallStateForwarder(
        private val emitter: FlowableEmitter<InstallState>,
    ) : InstallStateUpdatedListener {
        /**
         * Every state is forwarded first, and FAILED states also log their error code.
         */
        override fun onStateUpdate(state: InstallState) {
            emitter.onNext(state)
            if (state.installStatus() == InstallStatus.FAILED) {
                logErrorWithDefaults(
                    "AppUpdateInteractor",
                    "Update failed with error code: ${state.installErrorCode()}"
                )
            }
        }
    }

    private object DownloadedStateFilter : Predicate<InstallState> {
        /**
         * The same DOWNLOADED test, applied to AppUpdateInfo for the fetch branch of
         * downloadedUpdates.
         */
        val DOWNLOADED_FILTER = Predicate<AppUpdateInfo> { it.installStatus() == InstallStatus.DOWNLOADED }
        override fun test(t: InstallState) = t.installStatus() == InstallStatus.DOWNLOADED
    }

    private object UpdateStatusPredicate : Predicate<AppUpdateInfo> {
        override fun test(t: AppUpdateInfo): Boolean {
            return t.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
        }
    }
}
