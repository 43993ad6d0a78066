/*
 * Decides at startup whether the user sees login, tips or the main UI, and holds the other startup
 * streams back until that check yields LoadUi. withInitCheck joins each stream to the shared check
 * result. The init block starts advertising id sending, token updates, the update check and the
 * livestream step, and collects them in disposables. It then triggers three database logins, while
 * the remaining flows wait for outside subscribers.
 */
package app.di.activity

import app.auth.error.AuthErrorType
import app.calendar.remote.NotificationTokenSync
import app.calendar.remote.UserRepository
import app.data.prefs.AppPreferences
import app.data.prefs.UserPreferences
import app.deeplink.DeepLink
import app.deeplink.DeepLinkNotifier
import app.di.config.UrgentMessageForLocale
import app.di.config.UrgentMessageParams
import app.di.config.UrgentLocalesMapper
import app.error.AppError
import app.firebase.auth.DbAuthConfig
import app.firebase.database.node.NotificationValueParser
import app.streaming.LivestreamApiController
import app.network.ConnectivityMonitor
import app.di.repository.AppRateManager
import app.update.AppUpdateEvents
import app.network.error.callOnNextFlowable
import app.network.error.callOnNextObservable
import app.network.error.onlyDefinedFlowable
import app.network.error.onlySuccessFlowable
import app.network.error.onlySuccessObservable
import app.network.error.passIfFalseFlowable
import arrow.core.Either
import com.qualarel.zumbaanywhere.api.model.UserType
import com.qualarel.zumbaanywhere.firebase.db.model.Message
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import java.util.concurrent.TimeUnit

/**
 * Service used to control flow of app on start like checking for updates, logging etc
 */
class StartupPresenter internal constructor(
        val userDao: UserRepository,
        val userPreferences: UserPreferences,
        val appPreferences: AppPreferences,
        val networkStatusManager: ConnectivityMonitor,
        val appUpdateEvents: AppUpdateEvents,
        val appRateInteractor: AppRateManager,
        notificationTokenDao: NotificationTokenSync,
        dbAuthConfig: DbAuthConfig,
        urgentMessageParams: UrgentMessageParams,
        deepLinksNotifier: DeepLinkNotifier,
        val advertisingIdSingle: Single<Either<AppError, String>>,
        networkScheduler: Scheduler,
        val livestreamApiNotifier: LivestreamApiController) {

    /**
     * Nothing here emits into it; emitters reach it directly, while refreshSignal exposes it as a
     * plain Flowable.
     */
    val refreshRelay: PublishProcessor<Unit> = PublishProcessor.create<Unit>()

    /**
     * Holds the init subscriptions and the update and app rate managers' disposables, so one
     * dispose ends them all.
     */
    val disposables = CompositeDisposable()

    /**
     * Order of checks: an empty access token or user id gives login with IGNORE, a user id missing
     * from usersDisplayedTips gives tips, else LoadUi. replay(1).refCount() shares one run among
     * subscribers. It must be declared before any flow that calls withInitCheck, since
     * initializers run top down.
     */
    val initCheckResult: Flowable<InitCheckResult> =
            when {
                userPreferences.accessToken.isNullOrEmpty() -> Single.just<InitCheckResult>(InitCheckResult.ShowLogin(AuthErrorType.IGNORE))
                userPreferences.userId.isNullOrEmpty() -> Single.just<InitCheckResult>(InitCheckResult.ShowLogin(AuthErrorType.IGNORE))
                userPreferences.userId !in appPreferences.usersDisplayedTips -> {
                    // Takes the first successful user's name; if the stream ends with none, the
                    // tips show with an empty name.
                    userDao.user.onlySuccessObservable()
                            .map(FirstNameMapper.instance)
                            .first("")
                            .map(ShowTipsMapper.instance)
                }
                else -> Single.just<InitCheckResult>(InitCheckResult.LoadUi)
            }
                    .subscribeOn(networkScheduler)
                    .toFlowable()
                    .replay(1).refCount()

    /**
     * Emits once after LoadUi, running step 0 to request an update check.
     */
    val checkForUpdatesFlow: Flowable<Unit> = Flowable.just(Unit)
            .withInitCheck()
            .map(StartupStepFunction(0, this))

    /**
     * Emits once, after LoadUi, and reports a started, never-ended stream as ended through step 1.
     */
    val livestreamApiFlow: Flowable<Unit> = Flowable.just(Unit)
            .withInitCheck()
            .map(StartupStepFunction(1, this))
            .subscribeOn(networkScheduler)

    /**
     * Keeps only successful reads, drops any value whose parsing, locale mapping or message pick
     * yields nothing, and holds messages until LoadUi.
     */
    val urgentNotificationFlow: Flowable<Message> = urgentMessageParams.firebaseUrgentNotification.firebaseNode
            .observeValue("urgent_notification_android_v2")
            .onlySuccessFlowable()
            .map(NotificationValueParser.instance)
            .onlyDefinedFlowable()
            .map(UrgentLocalesMapper.instance)
            .onlyDefinedFlowable()
            .map(UrgentMessageForLocale(urgentMessageParams))
            .onlyDefinedFlowable()
            .withInitCheck()

    /**
     * Each successful user update becomes a boolean, passIfFalseFlowable filters it, and what
     * passes becomes a subscription expired login outcome after LoadUi.
     */
    val subscriptionExpiredFlow: Flowable<InitCheckResult.ShowLogin> =
            userDao.user
                    .toFlowable(BackpressureStrategy.LATEST)
                    .onlySuccessFlowable()
                    .map {
                        // True for any access type but DELINQUENT or ZIN_MEMBER; a DELINQUENT user
                        // gives false.
                        it.getAccessType() != UserType.DELINQUENT && it.getAccessType() != UserType.ZIN_MEMBER
                    }
                    .let { passIfFalseFlowable(it) }
                    .map(SubscriptionExpiredMapper.instance)
                    .withInitCheck()

    /**
     * Needs both a show-dialog signal and LoadUi, waits one second on Rx's computation scheduler,
     * then reports each item to dialogShowed.
     */
    val appRateFlow: Flowable<Unit> = appRateInteractor.shouldShowDialog
            .withInitCheck()
            .delay(1, TimeUnit.SECONDS)
            .callOnNextFlowable {
                appRateInteractor.dialogShowed.onNext(Unit)
            }

    /**
     * combineLatest keeps only the newest item per source, so several links arriving before LoadUi
     * collapse to the last one.
     */
    val deepLinkFlow: Flowable<DeepLink> = deepLinksNotifier.deepLinks
            .withInitCheck()

    val refreshSignal: Flowable<Unit> = refreshRelay

    init {
        // A defined token passes only while the id is unsent; repeats are dropped, and switchMap
        // cancels a pending send when a new token arrives.
        disposables.addAll(
                userPreferences.accessTokenFlow.toObservable()
                        .filter(AdvertisingIdPredicate(this))
                        .distinctUntilChanged()
                        .switchMap(SendAdvertisingIdMapper(this))
                        .callOnNextObservable(AdvertisingIdResultHandler(this))
                        .subscribe(),
                notificationTokenDao.tokenUpdates.subscribe(),
                // Updates
                checkForUpdatesFlow.subscribe(),
                appUpdateEvents.appUpdateInteractor.disposables,
                // App Rate
                appRateInteractor.disposables,
                // Livestream API
                livestreamApiFlow.subscribe()
        )
        // Runs after the subscriptions are in place, on each construction.
        dbAuthConfig.webDbAuth.triggerLogin()
        dbAuthConfig.webDbChatAuth.triggerLogin()
        dbAuthConfig.mobileDbAuth.triggerLogin()
    }

    // Passes items only once the init check allows loading the UI
    fun <T : Any> Flowable<T>.withInitCheck(): Flowable<T> = Flowable
            .combineLatest(this, initCheckResult.filter(LoadUiPredicate.instance), InitCheckCombiner<T>())
}
