/*
 * Decides when to ask the user for an app review by combining a server review config, the stored
 * next-review date and the completed stream count. The config request is shared by both pipelines
 * through replay(1).refCount(). Each emission on dialogShowed takes the latest config and hands it
 * to AppRateDateUpdater, which moves the stored review date forward. The new date then comes back
 * through reviewDateMillisFlow and blocks shouldShowDialog until it passes. The dialogShowed
 * subscription is held in disposables, so the owner must dispose it.
 */
package app.di.repository

import app.calendar.remote.UserRepository
import app.data.prefs.UserPreferences
import app.network.error.addTo
import app.network.error.onlyDefinedFlowable
import app.network.error.onlySuccessFlowable
import app.network.error.toResult
import app.network.error.toUnit
import com.qualarel.zumbaanywhere.api.model.Config
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.subjects.PublishSubject

/**
 * Responsibility:
 * - reads the app rate config from the server
 * - shows dialog after completing 3 streams and after reviewDate
 *
 */
class AppRateManager(userDao: UserRepository, val userPreferences: UserPreferences) {
  val dialogShowed = PublishSubject.create<Unit>()
  private val appRateConfig: Flowable<Config>
  private val hasEnoughStreams: Flowable<Boolean>
  val shouldShowDialog: Flowable<Unit>

  val disposables = CompositeDisposable()

  init {
    appRateConfig = userDao.api.appRateConfig()
        .toResult().toFlowable()
        .onlySuccessFlowable().replay(1).refCount()

    // dialog showed updates date
    // (the config is read when the dialog shows: one read at construction may come before sign-in)
    dialogShowed
        .switchMap { shown -> appRateConfig.toObservable().take(1).map { shown to it } }
        .subscribe(AppRateDateUpdater(this))
        .addTo(disposables)

    hasEnoughStreams = userPreferences.completedStreamsCountFlow
        .onlyDefinedFlowable()
        .map(StreamsCountPredicate)

    // combineLatest emits nothing until all three sources have emitted once, and the clock is read
    // only when one of them emits, not as time passes.
    shouldShowDialog = Flowables.combineLatest(
        appRateConfig,
        userPreferences.reviewDateMillisFlow.onlyDefinedFlowable(),
        hasEnoughStreams
    )
        .filter {
          val config = it.first
          val reviewDateMillis = it.second
          val hasEnoughStreams = it.third

          val currentTimeMillis = System.currentTimeMillis()

          // Example: streams 3, feedback not given, reviewDateMillis -1 shows at once; with a date
          // one day ahead it is filtered out until a later emission after that day.
          hasEnoughStreams &&
              !config.review.hasGivenFeedback &&
              (reviewDateMillis < 0 || currentTimeMillis > reviewDateMillis)
        }
        .toUnit()
  }

  private object StreamsCountPredicate : Function<Int, Boolean> {
    /**
     * The threshold is inclusive: a count of 2 gives false, 3 gives true.
     */
    override fun apply(streamsCount: Int): Boolean = streamsCount >= 3
  }
}
