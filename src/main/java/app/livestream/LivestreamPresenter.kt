/*
 * Turns the livestream manager's RTMP events, stream details, Firebase nodes, orientation and
 * network events into Flowables that the screen binds to. These drive loading, offline, countdown,
 * stream timer, reactions, watchers, pause and control-visibility state. Everything is wired in
 * init, and the side-effect subscriptions are collected in compositeDisposable, which is exposed
 * through disposables for the owner to dispose. Streams with several consumers are shared with
 * share() or replay(1).refCount(), so each group of consumers holds one upstream subscription.
 * Many of the Boolean streams are merges where the most recent event decides the value.
 */
package app.livestream

import app.data.prefs.UserPreferences
import app.database.ChildEvent
import app.error.AppError
import app.livestream.attendees.AttendeesNodeHelper
import app.livestream.attendees.Reaction
import app.livestream.attendees.AddedEventCaster
import app.livestream.attendees.ReactionsErrorLogger
import app.livestream.attendees.AddedEventFilter
import app.livestream.attendees.ReactionFetcher
import app.livestream.attendees.ReactionsNodeHolder
import app.livestream.attendees.WatcherCountErrorLogger
import app.livestream.attendees.WatcherCountFetcher
import app.livestream.attendees.WatchersFetcher
import app.livestream.attendees.WatchersErrorLogger
import app.network.error.filterRight
import app.network.error.mapToOption
import app.network.error.Utils.callOnLeftFlowable
import app.network.error.Utils.mapRightFlowable
import app.network.error.Utils.mapRightWithEitherFlowable
import app.network.error.Utils.mapToFalseFlowable
import app.network.error.Utils.mapToTrueFlowable
import app.network.error.Utils.onlyErrorFlowable
import app.network.error.Utils.onlySuccessFlowable
import app.network.error.passIfFalse
import app.network.error.passIfTrue
import app.network.error.Utils.refreshWhenFlowable
import app.network.error.toUnit
import arrow.core.Option
import com.qualarel.zumbaanywhere.firebase.db.model.LivestreamWatcher
import app.streaming.RtmpEvent
import app.streaming.VideoQuality
import com.qualarel.zumbaanywhere.model.error.LiveStreamError
import app.network.NetworkEvent
import app.network.ConnectivityMonitor
import bitrate.NetworkType
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import app.livestream.ControllerAction
import java.util.concurrent.TimeUnit

/**
 * Every screen-facing stream is built once, in the constructor. No stream is rebuilt later, so
 * values the presenter reads only once, such as classId and areBothCamerasSupported, stay fixed
 * for the presenter's life.
 */
class LivestreamPresenter(
        reactionsNode: ReactionsNodeHolder,
        attendeesNode: AttendeesNodeHelper,
        val manager: LivestreamManager,
        livestreamAnalytics: LivestreamAnalytics,
        private val userPreferences: UserPreferences,
        orientationSource: OrientationSource,
        private val uiScheduler: Scheduler,
        networkStateManager: ConnectivityMonitor
) {
    /**
     * The values are mapped to false, but every consumer remaps them. share() keeps one filtered
     * subscription to events across isLoading, isLivestreamOffline and
     * beforeLiveStreamStart.
     */
    private val disconnectingOrDisconnected: Flowable<Boolean> = Flowable.merge(
            mapToFalseFlowable(manager.events
                    .filter { it is RtmpEvent.Disconnected }
                    .map { it as RtmpEvent.Disconnected }),
            mapToFalseFlowable(manager.events
                    .filter { it is RtmpEvent.ConnectionLost }
                    .map { it as RtmpEvent.ConnectionLost })
    ).share()

    /**
     * Holds every subscription made in init, including the analytics disposable. Disposing it
     * stops the stream-control side effects and the completion counter together.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Emits an Option for each manager failure, each failed camera switch, and each failed
     * stream-details fetch, with the last reported as LiveStreamError.DataFetchFailed.
     */
    val error: Flowable<Option<AppError>>
    /** The progress overlay. */
    val isLoading: Flowable<Boolean>

    /**
     * Backs previewLabelVisible.
     */
    val isLivestreamOffline: Flowable<Boolean>
    /**
     * A single value that is read once at construction and never updates.
     */
    val switchCameraEnabled: Observable<Boolean>
    /** The start/stop footer, once camera and microphone are granted. */
    val showRecordingFooter: Flowable<Boolean>
    /**
     * Backs startInTimerVisible.
     */
    val beforeLiveStreamStart: Flowable<Boolean>
    /**
     * Whole seconds left until the class start, never below 0.
     */
    val remainingTimeToStartLivestream: Flowable<Long>

    /**
     * Stays false until both the countdown and isLive have emitted. After that it is true while
     * the countdown is above 0 or the streamer is not live. For example, 0 seconds left while live
     * gives false.
     */
    val isSafeToReloadOnStreamError: Flowable<Boolean>
    /**
     * Milliseconds since the streamer last went live, measured on uiScheduler's clock, or -1 while
     * not live.
     */
    val streamTimerValueChanges: Flowable<Long>
    /**
     * Emits a single Unit for each subscription.
     */
    val showStreamDurationTimer: Flowable<Unit>
    /**
     * Backs the visibility of the streaming-time label.
     */
    val streamingTimeVisible: Flowable<Boolean>
    /**
     * Current, estimated and transitory bitrates as text. Current is read from the encoder only
     * when one of the other two emits.
     */
    val streamStatistics: Flowable<String>
    /**
     * Reaction objects for entries added under reactions/<classId>.
     */
    val reactions: Flowable<Reaction>
    /**
     * The totalWatchers value under the class path, after WatcherCountFetcher.
     */
    val attendeesCount: Flowable<Int>
    /**
     * Child events of the class's watchers node, after WatchersFetcher.
     */
    val latestWatchers: Flowable<ChildEvent<LivestreamWatcher>>
    /**
     * Only ChildEvent.Added events produce messages, so removals and changes leave the current
     * message in place.
     */
    val watchersTemporaryMessages: Flowable<LivestreamState>
    /**
     * Repeated equal values are dropped, and recordingVisible inverts this stream.
     */
    val isStreaming: Flowable<Boolean>
    /**
     * Emits nothing until its first event, because it has no startWith.
     */
    val isPaused: Flowable<Boolean>
    /** The bad-orientation icon: the device is held upright (0 or 180 degrees). */
    val isPortrait: Flowable<Boolean>
    /**
     * The type of the most recent available network. All other network events are ignored.
     */
    val network: Flowable<NetworkType>
    /**
     * Four sources are merged, and the latest emission from any of them sets the mode.
     * onBackpressureLatest keeps only the newest mode if the screen falls behind.
     */
    val controlVisibility: Flowable<VisibilityMode>


    /**
     * The order of assignments matters. Kotlin rejects reading a val before it is assigned, so
     * remainingTimeToStartLivestream, streamTimerValueChanges, latestWatchers and isPaused must
     * stay above the streams that read them.
     */
    init {
        // A camera-switch or details result reaches here only as an error, through
        // onlyErrorFlowable. Every failure source is merged before mapToOption is applied once.
        error = Flowable.merge(
                manager.operationFailed,
                onlyErrorFlowable(manager.switchCameraResults),
                onlyErrorFlowable(manager.streamDetailsSource).map { LiveStreamError.DataFetchFailed }
        ).mapToOption()

        // In this merge the most recent event wins. A session state sets loading, and a failure,
        // disconnect or going live (connectionSuccesses) clears it.
        isLoading = Flowable.merge(listOf(
                mapToTrueFlowable(manager.startStreamClicks),
                mapToFalseFlowable(manager.operationFailed),
                mapToFalseFlowable(disconnectingOrDisconnected),
                mapToFalseFlowable(manager.connectionSuccesses)
        ))

        // The value is read here a single time. A change in camera support later is not reflected.
        switchCameraEnabled = Observable.just(manager.cameras.areBothCamerasSupported)
        // Starts false so the footer is hidden until permissions report. After that, only the
        // values passIfTrue lets through reach the screen.
        showRecordingFooter = manager.permissionsGranted.passIfTrue().startWith(false)
        // Example sequence: the stream starts at true, a start click makes it false, and a failure
        // or a disconnect makes it true again.
        isLivestreamOffline = Flowable.merge(
                mapToFalseFlowable(manager.startStreamClicks),
                mapToTrueFlowable(manager.operationFailed),
                mapToTrueFlowable(disconnectingOrDisconnected)
        ).startWith(true)
        // A disconnect sets this back to true, while going live (connectionSuccesses) sets it to false.
        beforeLiveStreamStart = Flowable.merge(
                mapToTrueFlowable(disconnectingOrDisconnected),
                mapToFalseFlowable(manager.connectionSuccesses)
        ).startWith(true)
        // The countdown is fixed from the first details only, and the first tick comes one second
        // after subscribing. With startTime 2,500 ms ahead it emits 2, 1, 0, because toSeconds
        // truncates -500 ms to 0 and repeats are dropped. Later negative values count as 0, so a
        // start already passed gives 0, and the stream never completes.
        val liveStart = manager.streamDetails.take(1).switchMap { livestreamDetails ->
            val initialDelay = livestreamDetails.startTime - uiScheduler.now(TimeUnit.MILLISECONDS)
            // Both the clock read and the ticks use uiScheduler, so the countdown follows that
            // scheduler's time.
            Flowable
                    .interval(1, TimeUnit.SECONDS, uiScheduler)
                    .map { initialDelay - TimeUnit.SECONDS.toMillis(it) }
                    .map { TimeUnit.MILLISECONDS.toSeconds(it) }
                    .onBackpressureLatest()
        }.map { maxOf(it, 0L) }.distinctUntilChanged()
        // replay(1) lets a late subscriber, such as liveStreamCountDownMillis, get the current
        // seconds at once. refCount keeps a single interval running for all subscribers.
        remainingTimeToStartLivestream = liveStart.replay(1).refCount()

        // Compares remainingTime with 0L as a Long.
        isSafeToReloadOnStreamError = Flowables.combineLatest(remainingTimeToStartLivestream,
                manager.streamer.isLive) { remainingTime, isLive -> remainingTime > 0L || !isLive }
                .startWith(false)

        // switchMap cancels the previous interval on each isLive change. Going live again
        // therefore restarts the count from 0 instead of continuing.
        streamTimerValueChanges = manager.streamer.isLive.switchMap { isStreaming ->
            if (isStreaming) {
                // Captured separately for each true from isLive, so every new live period measures
                // from its own start.
                val liveSince = uiScheduler.now(TimeUnit.MILLISECONDS)
                // The first tick comes one second after going live, so the first value is about
                // 1,000 ms.
                Flowable.interval(1, TimeUnit.SECONDS, uiScheduler)
                        .map { uiScheduler.now(TimeUnit.MILLISECONDS) - liveSince }
                        .onBackpressureLatest()
            } else {
                // A -1 marks not live. streamingTimeVisible maps it to false, and it never meets a
                // duration threshold.
                Flowable.just(-1L)
            }
        }.startWith(-1L).replay(1).refCount()

        // Emits once the stream has run for 80% of the class duration
        showStreamDurationTimer = Flowables.combineLatest(manager.streamDetails, streamTimerValueChanges)
                .filter { (livestreamDetails, streamingTimeMs) ->
                    livestreamDetails.plannedDurationMs > 0L && streamingTimeMs >= livestreamDetails.plannedDurationMs * 0.8
                }
                .take(1)
                .toUnit()

        // The initial false and the false from the starting -1 are equal, so distinctUntilChanged
        // emits only one false. It emits true once the first tick after going live arrives.
        streamingTimeVisible = (streamTimerValueChanges.map { it >= 0L }.startWith(false)).distinctUntilChanged()

        // The chain runs innermost first. Child events are filtered with AddedEventFilter, cast
        // with AddedEventCaster, and resolved by ReactionFetcher. The result then passes through
        // callOnLeftFlowable with ReactionsErrorLogger, and onlySuccessFlowable keeps the
        // successes. share() gives all subscribers one upstream subscription.
        reactions = onlySuccessFlowable(callOnLeftFlowable(mapRightWithEitherFlowable(mapRightFlowable(
                reactionsNode.firebaseNode.observeChildren("reactions/${manager.classId}")
                        .filterRight(AddedEventFilter),
                AddedEventCaster),
                ReactionFetcher(reactionsNode)),
                ReactionsErrorLogger))
                .share()

        // It has the same helper chain as reactions but no share(), so each subscriber subscribes
        // upstream on its own.
        attendeesCount = onlySuccessFlowable(callOnLeftFlowable(mapRightWithEitherFlowable(
                attendeesNode.firebaseNode.observeValue(attendeesNode.classChildPath(manager.classId, "totalWatchers")),
                WatcherCountFetcher(attendeesNode)),
                WatcherCountErrorLogger))

        // replay(1).refCount() lets watchersTemporaryMessages and any other subscriber share one
        // subscription. A late subscriber also gets the last event at once.
        latestWatchers = onlySuccessFlowable(callOnLeftFlowable(mapRightWithEitherFlowable(
                attendeesNode.firebaseNode.observeChildren(attendeesNode.classChildPath(manager.classId, "watchers")),
                WatchersFetcher(attendeesNode)),
                WatchersErrorLogger))
                .replay(1).refCount()

        // Each added watcher shows its name, then IdleState 10 s later. switchMap drops the
        // pending timer, so a newer arrival replaces the name and restarts the 10 s.
        watchersTemporaryMessages = latestWatchers
                .filter { it is ChildEvent.Added }
                .map { it as ChildEvent.Added }
                .switchMap { watcher ->
                    Flowable.timer(10, TimeUnit.SECONDS, uiScheduler)
                            .map<LivestreamState> { LivestreamState.IdleState }
                            .startWith(LivestreamState.NamedState(watcher.data.name))
                }

        // Built but never subscribed
        latestWatchers
                .filter { it is ChildEvent.Added }
                .map { it as ChildEvent.Added }
                .switchMap { watcher ->
                    Flowable.timer(10, TimeUnit.SECONDS)
                            .map<LivestreamState> { LivestreamState.IdleState }
                            .startWith(LivestreamState.NamedState(watcher.data.name))
                }

        // Example: ANGLE_315_45 or ANGLE_135_225 gives true, and any other angle gives false.
        // distinctUntilChanged emits only on a switch between the two.
        isPortrait = orientationSource.orientationFlow
                .map { area -> area == RotationAngle.ANGLE_315_45 || area == RotationAngle.ANGLE_135_225 }
                .distinctUntilChanged()
        // Drops repeated equal values from manager.isStreaming.
        isStreaming = manager.isStreaming.distinctUntilChanged()

        // Disconnected, ConnectionLost and ConnectionSuccess all emit false. A noNetwork success
        // emits true, unless isReconnectingWithDelay is true at the moment it arrives. That flag
        // is read once for each such emission.
        isPaused = Flowable.merge(
                mapToFalseFlowable(manager.events
                        .filter { it is RtmpEvent.Disconnected }
                        .map { it as RtmpEvent.Disconnected }),
                mapToFalseFlowable(manager.events
                        .filter { it is RtmpEvent.ConnectionLost }
                        .map { it as RtmpEvent.ConnectionLost }),
                mapToFalseFlowable(manager.events
                        .filter { it is RtmpEvent.ConnectionSuccess }
                        .map { it as RtmpEvent.ConnectionSuccess }),
                mapToTrueFlowable(onlySuccessFlowable(manager.noNetwork))
                        .filter { !manager.streamer.isReconnectingWithDelay }
        )

        // A congestion value of true gives SHOW, and false gives CAN_HIDE. isLive values passed by
        // passIfFalse, and isPaused values passed by passIfTrue, each give FORCE_HIDE.
        // appCanSwitchToNextQuality gives CAN_HIDE when true and SHOW when false.
        controlVisibility = Flowable.mergeArray(
                manager.congestionState.map { isCongestion ->
                    if (!isCongestion) VisibilityMode.CAN_HIDE else VisibilityMode.SHOW
                },
                manager.streamer.isLive.passIfFalse().map { VisibilityMode.FORCE_HIDE },
                isPaused.passIfTrue().map { VisibilityMode.FORCE_HIDE },
                manager.visibilityCommands.appCanSwitchToNextQuality.map { isFastEnough ->
                    if (isFastEnough) VisibilityMode.CAN_HIDE else VisibilityMode.SHOW
                }
        ).onBackpressureLatest()

        // replay(1).refCount() lets a late subscriber see the last available network type at once.
        network = networkStateManager
                .networkEvents
                .filter { it is NetworkEvent.Available }
                .map { it as NetworkEvent.Available }
                .map { it.networkType }
                .replay(1)
                .refCount()

        // The figure is divided by 1024 twice and printed with two decimals. For example,
        // 2,097,152 becomes "2.00", and 524,288 becomes "0.50".
        streamStatistics = Flowables.combineLatest(
                manager.streamer.estimatedBitrate,
                manager.streamer.transitoryBitrate
        ) { estimatedBps, transitoryBps ->
            fun formatMegabytes(bps: Int) = "%.2f".format(bps / 1024F / 1024F)
            "Current: ${formatMegabytes(manager.streamer.encoder.bitrate)}" +
                    " | Estimated: ${formatMegabytes(estimatedBps)}" +
                    " | Transitory: ${formatMegabytes(transitoryBps)}"
        }


        // These subscriptions run for the life of the presenter, whatever the screen binds. Stream
        // details reach StreamCredentialsConsumer by two paths: refreshWhenFlowable, and the first
        // details passing NotStreamingFilter. Quality starts with AUTO, so QualityConsumer gets a
        // value before any user choice.
        compositeDisposable.addAll(
                CompositeDisposable(
                        manager.events
                                .filter { it is RtmpEvent.ConnectionSuccess }
                                .map { it as RtmpEvent.ConnectionSuccess }
                                .subscribe(StreamConnectedConsumer(manager)),

                        refreshWhenFlowable(manager.streamDetails, manager.streamDetailsRequests)
                                .subscribe(StreamCredentialsConsumer(manager)),

                        manager.session.quality
                                .startWith(VideoQuality.AUTO)
                                .subscribe(QualityConsumer(manager)),

                        manager.streamDetails
                                .take(1)
                                .flatMap(DetailsFlatMapper(manager))
                                .filter(NotStreamingFilter(manager))
                                .subscribe(StreamCredentialsConsumer(manager)),

                        manager.startStreamClicks
                                .subscribe(StartStreamClicked(manager)),

                        manager.isStreaming
                                .map(RotationMapper)
                                .filter(LivestreamConnectedPredicate(manager))
                                .distinctUntilChanged()
                                .subscribe(RotationApplier(manager)),

                        // Kept subscribed so their replayed values stay current.
                        manager.connectionSuccesses.subscribe(),
                        manager.sensorRotation.subscribe(),
                        manager.noNetwork.subscribe(),


                        manager.startStreamClicks
                                .switchMap(StreamStartedFlatMapper(manager))
                                .subscribe(ClassIdForwarder(manager))
                ),

                livestreamAnalytics.disposable,

                // Counts livestreams watched past 80% of their duration
                showStreamDurationTimer
                        .subscribe {
                            // showStreamDurationTimer ends after one emission and is subscribed
                            // once here. The count therefore rises by at most one per presenter.
                            userPreferences.completedStreamsCount += 1
                        }
        )
        // The stop button ends the stream as leaving the screen does.
        compositeDisposable.add(manager.stopStreamClick.subscribe(ControllerAction<Unit>(0, manager)))
    }
    // What the screen binds.

    val disposables: CompositeDisposable get() = compositeDisposable
    /** True shows the start button, false the stop button. */
    val recordingVisible: Flowable<Boolean> get() = isStreaming.map { !it }
    /**
     * Backs the preview label with isLivestreamOffline: it is true before the first start click
     * and after any failure or disconnect.
     */
    val previewLabelVisible: Flowable<Boolean> get() = isLivestreamOffline
    /**
     * Backs the start-in timer: it is true until connectionSuccesses emits, and true again after a
     * disconnect.
     */
    val startInTimerVisible: Flowable<Boolean> get() = beforeLiveStreamStart
    /** The seconds to the class start, in the milliseconds the screen's time format takes. */
    val liveStreamCountDownMillis: Flowable<Long> get() = remainingTimeToStartLivestream.map { TimeUnit.SECONDS.toMillis(it) }
    /**
     * Alternates between NamedState for the newest added watcher and IdleState.
     */
    val watchersNames: Flowable<LivestreamState> get() = watchersTemporaryMessages
    /**
     * The same stream as attendeesCount, with no sharing.
     */
    val watchersCount: Flowable<Int> get() = attendeesCount
    /** True while the device is in the 45-135 degree area, for reverse landscape. */
    val tryRestoringOrientation: Flowable<Boolean> get() = manager.sensorRotation
    /**
     * Backs the low-bandwidth warning with isPaused, so it has the same true and false rules and
     * the same late first emission.
     */
    val networkBandwidthTooLow: Flowable<Boolean> get() = isPaused
    /**
     * The merged VisibilityMode from controlVisibility.
     */
    val actionHintVisibility: Flowable<VisibilityMode> get() = controlVisibility
    /**
     * The replayed network type from network.
     */
    val networkType: Flowable<NetworkType> get() = network
}
