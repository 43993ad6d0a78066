/*
 * Runs the livestream session for one class by turning UI clicks, RTMP and surface events,
 * permission state and the class's details into result flows that hold either a LiveStreamError or
 * Unit. Most flows branch from one shared events stream. The camera config is worked out once,
 * when the object is built, and is then used by the preview, the video encoder and the camera
 * flags. A preview starts only after a surface change and a true permission value. A stream starts
 * only once stream details have arrived. Errors from the preview, start and retry flows, plus auth
 * errors, are merged into operationFailed.
 */
package app.livestream

import app.calendar.remote.ClassDetailsRepository
import app.livestream.model.LivestreamDetails
import app.streaming.CameraConfig
import app.streaming.CameraFacing
import app.streaming.CongestionMonitor
import app.streaming.LivestreamApiController
import app.streaming.Resolution
import app.streaming.ResolutionSelector
import app.streaming.RtmpEvent
import app.streaming.SurfaceCallback
import app.streaming.VideoQuality
import app.network.ConnectivityMonitor
import app.network.NetworkEvent
import app.config.StreamConfig
import com.pedro.encoder.input.video.CameraHelper
import io.reactivex.subjects.PublishSubject
import app.network.error.Utils
import app.network.error.logError
import app.network.error.mapRight
import app.network.error.noFastClicksPleaseFlowable
import app.network.error.onlySuccessFlowable
import app.network.error.passIfTrue
import app.network.error.logDiscarded
import app.network.error.takeLatestFromFlowable
import app.streaming.bitrate.VideoBitrate
import arrow.core.Either
import arrow.core.None
import arrow.core.Some
import arrow.core.getOrElse
import com.qualarel.zumbaanywhere.api.model.OnlineClassDetails
import com.qualarel.zumbaanywhere.model.error.LiveStreamError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.pedro.rtplibrary.view.OpenGlView
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.processors.BehaviorProcessor
import app.livestream.RtmpCredentialSupplier
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Only congestionAnalyzer, sensorRotationProvider and surfaceEvents are plain constructor
 * parameters, so they are read only while the properties are being set up. Property initializers
 * and the init block run in the order they appear, so cameraConfig already exists before any flow
 * that uses it is built.
 */
class LivestreamManager(
        val classId: String,
        private val classDaos: ClassDetailsRepository,
        val livestream: app.streaming.LivestreamManager,
        congestionAnalyzer: CongestionMonitor,
        private val uiScheduler: Scheduler,
        private val actions: Actions,
        private val androidProvider: AndroidProvider,
        sensorRotationProvider: OrientationSource,
        surfaceEvents: SurfaceCallback,
        @JvmField
        val uploadSpeedTester: UploadSpeedTester,
        val networkStateManager: ConnectivityMonitor,
        val livestreamApiNotifier: LivestreamApiController) {


    /**
     * cameraOrientation is a function, not a stored value, so the rotation is read each time the
     * preview or the video encoder is prepared.
     */
    data class AndroidProvider(
            val cameraOrientation: () -> Int,
            val openGlView: OpenGlView
    ) {

    }

    /**
     * Switch-camera and start clicks are throttled with noFastClicksPleaseFlowable on the UI
     * scheduler. Stop and quality clicks are passed on unchanged.
     */
    data class Actions(
            val switchCameraClick: Flowable<Unit>,
            val startStreamClick: Flowable<Unit>,
            val stopStreamClick: Flowable<Unit>,
            val setQualityClick: Observable<VideoQuality>
    )

    /**
     * Set by LivestreamController; released (saving a manual Disconnected event) when a running
     * stream is stopped.
     */
    var analyticsListener: LivestreamAnalytics? = null

    /**
     * Used through mapRight, so only successful detail emissions are converted. previewStartTime
     * is set to the current clock at conversion time, so each new details emission resets it.
     */
    private object DetailsToStreamDetails : (OnlineClassDetails) -> LivestreamDetails {
        override fun invoke(details: OnlineClassDetails): LivestreamDetails {
            // The three suppliers are built from the same details with indices 0, 1 and 2. Each
            // one is invoked once below to fill the speed-test fields.
            val streamUrlSupplier = RtmpCredentialSupplier(0, details)
            val rtmpUsernameSupplier = RtmpCredentialSupplier(1, details)
            val rtmpPasswordSupplier = RtmpCredentialSupplier(2, details)
            val effectiveDateUtc = details.effectiveDateUtc
            // Start date is given in UTC; unparsable dates fall back to the default
            val startDate = try {
                // A new parser is made on every call because SimpleDateFormat is not thread-safe.
                // The pattern has no zone field, so the UTC zone set on the next line decides how
                // the text is read.
                val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                parser.timeZone = TimeZone.getTimeZone("UTC")
                // parse throws ParseException on bad text. That exception, like any other here, is
                // caught and becomes None, and then 0L.
                Some(parser.parse(effectiveDateUtc).time)
            } catch (e: Exception) {
                logError("DateHelper", "Can't convert date: $effectiveDateUtc", e)
                None
            }.getOrElse { 0L }
            // plannedDurationMs is seconds times 1000, e.g. a streamDuration of 3600 gives
            // 3,600,000. A date that cannot be parsed gives startTime 0.
            return LivestreamDetails(
                    rtmpStreamKey = details.rtmpStreamKey,
                    rtmpLink = details.rtmpLink,
                    rtmpBackupLink = details.rtmpLinkBackup,
                    startTime = startDate,
                    previewStartTime = System.currentTimeMillis(),
                    plannedDurationMs = details.streamDuration * 1000,
                    rtmpUsername = details.rtmpUsername,
                    rtmpPassword = details.rtmpPassword,
                    speedTestStreamUrl = streamUrlSupplier(),
                    speedTestUsername = rtmpUsernameSupplier(),
                    speedTestPassword = rtmpPasswordSupplier(),
                    hostName = details.provider ?: "Limelight")
        }
    }

    /**
     * The predicates are typed on Any so they can filter the shared events stream. Each one is
     * paired with the matching caster below, so the cast that follows a filter cannot fail. A
     * mismatched pair would throw ClassCastException and end the stream.
     */
    private object RtmpEventTypeFilter {
        val isStreamEvent = Predicate<Any> { it is RtmpEvent.ConnectionSuccess }
        val isFailedEvent = Predicate<Any> { it is RtmpEvent.ConnectionFailed }
        val isSurfaceEvent = Predicate<Any> { it is RtmpEvent.SurfaceChanged }
        val isAuthErrorEvent = Predicate<Any> { it is RtmpEvent.AuthError }
    }

    private object RtmpEventCaster {
        val connectionSuccessCaster = Function<Any, RtmpEvent.ConnectionSuccess> { it as RtmpEvent.ConnectionSuccess }
        val connectionFailedCaster = Function<Any, RtmpEvent.ConnectionFailed> { it as RtmpEvent.ConnectionFailed }
        val surfaceChangedCaster = Function<Any, RtmpEvent.SurfaceChanged> { it as RtmpEvent.SurfaceChanged }
        val authErrorCaster = Function<Any, RtmpEvent.AuthError> { it as RtmpEvent.AuthError }
    }

    /**
     * Maps each orientation reading to true only for ANGLE_45_135. Every other angle gives false.
     */
    private object RotationAngleFilter {
        val isAngle45To135 = Function<RotationAngle, Boolean> { it == RotationAngle.ANGLE_45_135 }
    }

    /**
     * share keeps one upstream subscription to both sources for the many flows derived below. That
     * subscription lasts while at least one downstream subscriber remains.
     */
    val events: Flowable<RtmpEvent> = Flowable.merge(livestream.events,
            surfaceEvents.events).share()

    /**
     * Prefers one resolution chosen from the sizes both cameras share, so both cameras can be
     * used. Otherwise only one camera is enabled, and the other cannot be switched to with this
     * config.
     */
    private val cameraConfig = run {
        val selector = livestream.resolutionSelector

        // First choice: a resolution from the sizes both cameras list. If selectResolution picks
        // one, both cameras are marked as supported.
        selector.selectResolution(
            selector.backCameraResolutions.intersect(selector.frontCameraResolutions))
            ?.let { resolution -> CameraConfig(resolution, frontCameraSupported = true, backCameraSupported = true) }
            ?: run {
                val backResolution = selector.selectResolution(selector.backCameraResolutions)
                val frontResolution = selector.selectResolution(selector.frontCameraResolutions)
                when {
                    // The front camera alone is chosen only when it is preferred and has a
                    // selectable resolution. Otherwise the back camera is used whenever it has
                    // one, even if the front camera was preferred.
                    selector.preferredCamera == CameraFacing.FRONT && frontResolution != null -> CameraConfig(
                        frontResolution,
                        frontCameraSupported = true,
                        backCameraSupported = false)
                    backResolution != null -> CameraConfig(
                        backResolution,
                        frontCameraSupported = false,
                        backCameraSupported = true)
                    else -> {
                        // When neither camera yields a selectable size, the largest size of the
                        // preferred camera is taken. If that is also null, the target width and
                        // height are used and the gap is logged.
                        val availableResolutions = selector.selectLargestResolution(
                            if (selector.preferredCamera == CameraFacing.FRONT) {
                                selector.frontCameraResolutions
                            } else {
                                selector.backCameraResolutions
                            })
                            ?: run {
                                FirebaseCrashlytics.getInstance().log("Resolutions list not available")
                                logError(
                                    tag = "CameraConfig",
                                    msg = "Resolutions list not available")

                                Resolution(
                                    width = selector.targetWidth,
                                    height = selector.targetHeight)
                            }

                            // Only the preferred camera is marked as supported in this last case.
                            CameraConfig(
                                resolution = availableResolutions,
                                frontCameraSupported = selector.preferredCamera == CameraFacing.FRONT,
                                backCameraSupported = selector.preferredCamera == CameraFacing.BACK)
                    }
                }
            }
    }.also {
        // Runs once per manager. The resulting config is logged and stored as a crash-report key.
        logDiscarded("LivestreamManager", "Camera config: $it")
        FirebaseCrashlytics.getInstance().setCustomKey("CameraConfig", it.toString())
    }

    /**
     * Because a BehaviorProcessor replays its latest value, a surface change after permission was
     * granted gets true at once.
     */
    val permissionsGranted: BehaviorProcessor<Boolean> = BehaviorProcessor.create<Boolean>()
    /**
     * Each surface change waits for the first true value of permissionsGranted before mapping.
     * switchMap drops that wait if a newer surface change arrives first.
     */
    val startPreviewResults: Flowable<Either<LiveStreamError, Unit>> = events
            .filter(RtmpEventTypeFilter.isSurfaceEvent)
            .map(RtmpEventCaster.surfaceChangedCaster)
            .switchMap {
                permissionsGranted
                        .passIfTrue()
                        .take(1)
                        .map(PreviewStartMapper(this))
            }
            .share()

    /**
     * BackpressureStrategy.LATEST keeps only the newest details for a slow consumer.
     * replay(1).refCount() gives late subscribers the last details while anyone is subscribed. The
     * cache is dropped once all subscribers leave.
     */
    val streamDetailsSource =
            classDaos.forClass(classId)
                    .detailsStream
                    .mapRight(DetailsToStreamDetails)
                    .toFlowable(BackpressureStrategy.LATEST)
                    .replay(1)
                    .refCount()
    /**
     * Keeps only successful details, so start clicks are paired only with usable stream details.
     */
    val streamDetails = streamDetailsSource.onlySuccessFlowable()

    val startStreamClicks = actions.startStreamClick.noFastClicksPleaseFlowable(uiScheduler).share()

    /**
     * Replays the latest connection success to late subscribers while the flow has subscribers.
     */
    val connectionSuccesses = events
            .filter(RtmpEventTypeFilter.isStreamEvent)
            .map(RtmpEventCaster.connectionSuccessCaster)
            .replay(1)
            .refCount()

    /**
     * The analytics listener is released and the class reported as stopped only when a stream is
     * running and actualStop is true. A stop request is always emitted.
     */
    public fun stopStreaming(actualStop: Boolean) {
        if (livestream.isStreaming && actualStop) {
            analyticsListener?.release()
            livestreamApiNotifier.endSubject.onNext(classId)
        }
        // The stop request is sent in every case, even when nothing is streaming or actualStop is
        // false.
        livestream.stopRequests.onNext(Unit)
    }

    val switchCameraResults = actions
            .switchCameraClick
            .noFastClicksPleaseFlowable(uiScheduler)
            .map {
                // Each throttled click runs CameraStarter(this) through Utils.attempt. Exceptions
                // become Left values through ResolutionErrorMapper instead of ending the flow.
                Utils.attempt(CameraStarter(this), mapper = ResolutionErrorMapper)
            }
            .share()

    /**
     * observeOn moves the retry and stop calls onto the UI scheduler.
     */
    val connectionRetryResults = events
            .filter(RtmpEventTypeFilter.isFailedEvent)
            .map(RtmpEventCaster.connectionFailedCaster)
            .observeOn(uiScheduler)
            .map<Either<LiveStreamError, Unit>> {
                try {
                    // When reTry returns true, the failure is only logged and passed on as Right.
                    // When it returns false, the stream is stopped and the retry count is set to 5
                    // before a ConnectionFailed error is emitted.
                    if (livestream.reTry(2000L, it.reason)) {
                        logError(
                            tag = "LiveStream",
                            msg = "Retrying to connect, reason: ${it.reason}")

                        Either.Right(Unit)
                    } else {
                        livestream.stopStream()
                        livestream.setReTries(5)

                        Either.Left(LiveStreamError.ConnectionFailed(it.reason, it.isInitialConnection))
                    }
                } catch (e: Exception) {
                    // Any exception during the retry step also stops the stream and becomes a
                    // SurfaceViewError.
                    livestream.stopStream()

                    LiveStreamError.SurfaceViewError(
                        throwable = e)
                            .let { Either.Left(it) }
                }
            }
            .share()

    /**
     * Each start click is paired with the latest successful stream details. A stream that is
     * already running is stopped before the encoders are prepared again.
     */
    val startStreamResults = startStreamClicks
            .takeLatestFromFlowable(streamDetails)
            .map<Either<LiveStreamError, Unit>> {
                if (livestream.isStreaming) {
                    livestream.stopStream()
                }

                // 192 kbps stereo AAC at 44.1 kHz
                if (livestream.prepareAudio(192 * 1024, 44100, true, false, false)) {
                    val resolution = cameraConfig.resolution
                    // Video uses the config's resolution, 24 fps, the current bitrate and the
                    // camera orientation. The I-frame interval is the remote-config value divided
                    // by 1000 in integer division: 2000 gives 2, and anything under 1000 gives 0.
                    val videoPrepared = livestream.prepareVideo(
                            resolution.width,
                            resolution.height,
                            24,
                            VideoBitrate.current(),
                            false,
                            (Firebase.remoteConfig.getLong("livestream_i_frame_interval") / 1000).toInt(),
                            androidProvider.cameraOrientation())

                    if (videoPrepared) {
                        logDiscarded("LiveStream", "Starting streaming to " + (it.rtmpLink))

                        // return@map leaves only the lambda. The connect step runs in
                        // Utils.attempt, so an exception becomes an RtmpConnectionError.
                        return@map Utils.attempt(
                                StartStreamAction(this@LivestreamManager, it),
                                StartStreamErrorMapper)
                    }
                }

                // Reached when either audio or video preparation returns false.
                Either.Left(LiveStreamError.NoCodecs)
            }
            .share()

    /**
     * Caches the latest orientation flag for late subscribers while the flow is subscribed.
     */
    val sensorRotation =
            sensorRotationProvider
                    .orientationFlow
                    .map(RotationAngleFilter.isAngle45To135)
                    .replay(1)
                    .refCount()

    val congestionState =
            congestionAnalyzer
                    .congestionState
                    .replay(1)
                    .refCount()

    /**
     * The result flows are shared and do their work inside map. Subscribing here therefore also
     * runs the retry, start and preview steps, even when nothing else subscribes to them.
     * Utils.onlyErrorFlowable passes on only their error values.
     */
    val operationFailed: Flowable<LiveStreamError> = Flowable
            .merge(
                    events
                            .filter(RtmpEventTypeFilter.isAuthErrorEvent)
                            .map(RtmpEventCaster.authErrorCaster)
                            .map(AuthErrorMapper.toAuthError),

                    Utils.onlyErrorFlowable(connectionRetryResults),

                    Utils.onlyErrorFlowable(startStreamResults),

                    Utils.onlyErrorFlowable(startPreviewResults))
            .share()

    init {
        // On each camera callback, the streamed image is flipped horizontally when the front
        // camera is active.
        livestream.setCameraCallbacks { isFrontCamera ->
            livestream.glInterface
                .setIsStreamHorizontalFlip(isFrontCamera)
        }
    }

    /**
     * Every auth event maps to the same AuthError value. The event's contents are not read.
     */
    private object AuthErrorMapper {
        val toAuthError = Function<Any, LiveStreamError.AuthError> {
            LiveStreamError.AuthError
        }
    }


    /**
     * Starts the camera preview on the screen's OpenGL view once the surface is ready, with the
     * camera the config allows (front when supported) at the config's resolution.
     */
    class PreviewStartMapper(private val manager: LivestreamManager) :
            Function<Boolean, Either<LiveStreamError, Unit>> {
        /**
         * The view is replaced before startPreview so the preview draws on the screen's current
         * OpenGL view. Any exception becomes a SurfaceViewError.
         */
        override fun apply(ready: Boolean): Either<LiveStreamError, Unit> = Utils.attempt({
            val config = manager.cameraConfig
            // Front is chosen whenever it is supported, so a config that supports both cameras
            // starts on the front camera.
            val facing = if (config.frontCameraSupported) CameraHelper.Facing.FRONT else CameraHelper.Facing.BACK
            manager.livestream.replaceView(manager.androidProvider.openGlView)
            manager.livestream.startPreview(facing, config.resolution.width, config.resolution.height,
                    manager.androidProvider.cameraOrientation())
        }, mapper = { e: Exception -> LiveStreamError.SurfaceViewError(e) })
    }

    /**
     * Connects to the class's publish URL, with the RTMP username and password when both are set.
     */
    class StartStreamAction(private val manager: LivestreamManager, private val details: LivestreamDetails) :
            () -> Unit {
        override fun invoke() {
            val username = details.rtmpUsername
            val password = details.rtmpPassword
            // Authorization is set only when both username and password are present. A single
            // credential is ignored.
            if (username != null && password != null) {
                manager.livestream.setAuthorization(username, password)
            }
            manager.livestream.startStream(details.buildPublishUrl())
        }
    }

    object StartStreamErrorMapper : (Exception) -> LiveStreamError {
        /**
         * The error keeps only the exception's message, which may be null.
         */
        override fun invoke(e: Exception): LiveStreamError = LiveStreamError.RtmpConnectionError(e.message)
    }

    // What the presenter, the controller and the screen read.

    /**
     * The camera config: the stream resolution and which cameras can be used.
     */
    val streamConfig: CameraConfig get() = cameraConfig
    val cameras = Cameras()

    inner class Cameras {
        val areBothCamerasSupported: Boolean get() = cameraConfig.bothCamerasSupported
    }

    /**
     * Unlike start and switch clicks, stop clicks are not throttled here.
     */
    val stopStreamClick get() = actions.stopStreamClick

    /**
     * Whether the stream is connected and not waiting to stop, polled once a second.
     */
    val isStreaming: Flowable<Boolean> get() = livestream.streamReady

    /**
     * Emits when the device loses its last connected network.
     */
    val noNetwork: Flowable<Either<LiveStreamError, Unit>> = networkStateManager.networkEvents
            .filter { it is NetworkEvent.Lost }
            .map<Either<LiveStreamError, Unit>> { Either.Right(Unit) }
            .share()

    /**
     * Asks for the stream details again (and so a new upload speed test).
     */
    val streamDetailsRequests: PublishSubject<Unit> = PublishSubject.create<Unit>()

    val session = Session()

    /**
     * Exposes the raw quality choices from the UI.
     */
    inner class Session {
        val quality get() = actions.setQualityClick
    }

    val streamer = Streamer()

    inner class Streamer {
        /**
         * True from a connection success until the stream is lost or disconnected.
         */
        val isLive: Flowable<Boolean> = events
                .filter { it is RtmpEvent.ConnectionSuccess || it is RtmpEvent.ConnectionLost || it is RtmpEvent.Disconnected }
                .map { it is RtmpEvent.ConnectionSuccess }
                .startWith(false)
                .replay(1)
                .refCount()
        // Reads the engine's stopPending flag each time it is accessed. The value is not cached.
        val isReconnectingWithDelay: Boolean get() = livestream.stopPending
        val estimatedBitrate: Flowable<Int> get() = livestream.bitrateEstimates
        val transitoryBitrate: Flowable<Int> get() = livestream.bandwidthUpdates
        val encoder = Encoder()

        inner class Encoder {
            // Reads the encoder's current bitrate each time it is accessed.
            val bitrate: Int get() = livestream.bitrate
        }
    }

    val visibilityCommands = VisibilityCommands()

    /**
     * The flag below compares each speed-test result with the low bitrate from StreamConfig and
     * emits true when the result is equal or higher.
     */
    inner class VisibilityCommands {
        /**
         * Whether the measured upload speed (Mbps) reaches the low stream bitrate (Mb).
         */
        val appCanSwitchToNextQuality: Flowable<Boolean> =
                uploadSpeedTester.speedResults.map { it >= StreamConfig.getLowBitrate() }
    }
}
