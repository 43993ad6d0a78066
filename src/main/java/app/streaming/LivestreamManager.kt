package app.streaming

import android.content.Context
import android.util.Size
import app.auth.transform.logValues
import app.network.error.addTo
import app.network.error.logErrorWithDefaults
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pedro.encoder.input.video.CameraHelper
import com.pedro.rtplibrary.rtmp.RtmpCamera2
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.min
import net.ossrs.rtmp.SendBufferListener

class LivestreamManager(
    val appContext: Context,
    rtmpConnection: RtmpConnectionListener,
    bitrateController: BitrateController
) : RtmpCamera2(appContext, true, rtmpConnection) {

    /**
     * Set while a delayed stop is waiting; streamReady reports false for as long as it stays set.
     */
    internal var stopPending = false
    internal val bitrateController: BitrateController = bitrateController
    private val disposables = CompositeDisposable()
    /**
     * The manager's subscriptions, for the provider that clears them when it replaces this manager.
     */
    val subscriptions: CompositeDisposable get() = disposables
    /**
     * The bitrate controller's adjuster, whose meters and network listener that provider stops.
     */
    val bitrateAdjuster: bitrate.BitrateAdjuster get() = bitrateController.adjuster
    internal val bitrateEstimates = bitrateController.bitrateEvents
            .logValues(tag = "LivestreamManager", lazyMessage = BitrateLogMessage)
    val bandwidthUpdates = bitrateController.bitrateChangeEvents
    val qualitySubject = BehaviorProcessor.create<VideoQuality>()
    /**
     * Keeps sizes whose shorter side is at most 768, so 1280x720 passes and 1920x1080 is dropped.
     * An empty result is logged to Crashlytics but still returned.
     */
    private fun filterSupportedResolutions(resolutions: List<Size>): List<Resolution> =
            resolutions
                    .filter { min(it.width, it.height) <= 768 }
                    .map { Resolution(it.width, it.height) }
                    .also { filtered ->
                        if (filtered.isEmpty()) {
                            val message = "No supported resolutions in the resolutions list: $resolutions"
                            FirebaseCrashlytics.getInstance().log(message)
                            logErrorWithDefaults(
                                    tag = "LivestreamManager",
                                    message = message
                            )
                        }
                    }

    /**
     * Built on first access, so the camera size lists are read only then.
     */
    val resolutionSelector: ResolutionSelector by lazy {
        ResolutionSelector(
                preferredCamera = CameraFacing.FRONT,
                targetWidth = 1280,
                targetHeight = 720,
                backCameraResolutions = filterSupportedResolutions(
                        resolutionsBack
                ),
                frontCameraResolutions = filterSupportedResolutions(
                        resolutionsFront
                )
        )
    }

    val stopRequests = PublishProcessor.create<Unit>()
    val resumeSignal = PublishProcessor.create<Unit>()
    /**
     * A stop request enters as ConnectionLost so subscribers treat it like a dropped link. share()
     * lets both pipelines below reuse one upstream subscription.
     */
    private val connectionEvents = Flowable.merge(
            rtmpConnection.events,
            stopRequests.map { RtmpEvent.ConnectionLost }

    )
            .onBackpressureLatest()
            .doOnNext(ConnectionEventLogger)
            .share()
    /**
     * The connection events, stop requests included, for subscribers outside this class.
     */
    val events: Flowable<RtmpEvent> = connectionEvents
    /**
     * Polled once a second. distinctUntilChanged emits only when the value flips, and replay(1)
     * gives late subscribers the latest value.
     */
    val streamReady = Flowable.interval(1, TimeUnit.SECONDS, Schedulers.computation())
            .map { isStreaming && srsFlvMuxer.isConnected && !stopPending }
            .distinctUntilChanged()
            .replay(1)
            .refCount()
    /**
     * The publisher's frame counters, read afresh on each access.
     */
    val frameCounters: FrameCounters
        get() = FrameCounters(this)
    private val bufferLevelSubject = PublishProcessor.create<Float>()
    val bufferLevels: Flowable<Float> = bufferLevelSubject

    init {
        setReTries(5)

        // For each connection success, QualityResolutionMapper builds the combined quality and
        // bitrate stream.
        val connectionSuccesses = connectionEvents
                .filter(ConnectionSuccessFilter)
                .map(ConnectionSuccessCaster)
        connectionSuccesses
                .switchMap(QualityResolutionMapper(this@LivestreamManager))
                .subscribe(BitrateSetter(this@LivestreamManager))
                .addTo(disposables)

        // StopStreamDelayMapper sets stopPending, and PublishingFlagReset clears it on every
        // notification that reaches this point.
        val delayedStops = stopRequests
                .throttleFirst(1L, TimeUnit.SECONDS)
                .switchMap(StopStreamDelayMapper(this@LivestreamManager))
                .doOnEach(PublishingFlagReset(this@LivestreamManager))
        delayedStops
                .subscribe(StoppedStreamAfterDelayHandler(this@LivestreamManager))
                .addTo(disposables)

        // Each buffer level goes to the adjuster first, then to bufferLevels subscribers.
        srsFlvMuxer.sendBufferListener = object : SendBufferListener {
            override fun onBufferLevel(level: Float) {
                bitrateController.adjuster.onBufferLevel(level)
                bufferLevelSubject.onNext(level)
            }

            override fun onSendStarted() {
                val adjuster = bitrateController.adjuster
                adjuster.totalThroughputMeter?.startTiming()
                adjuster.throughputMeter.startTiming()
            }

            override fun onBytesSent(bytes: Int) {
                val adjuster = bitrateController.adjuster
                adjuster.totalThroughputMeter?.onBytesTransferred(bytes)
                adjuster.throughputMeter.onBytesTransferred(bytes)
            }
        }
        // The bitrate state is rebuilt on every connection success and whenever AUTO quality
        // passes the filter.
        val connectedEvents = connectionEvents
                .filter(ConnectionSuccessFilter)
                .map(ConnectionSuccessCaster)
        Flowable
                .merge(
                        connectedEvents,
                        qualitySubject
                                .skip(1L)
                                .filter(AutoQualityFilter)
                )
                .subscribe(BitrateEncoderRestarter(this@LivestreamManager))
                .addTo(disposables)
    }

    /**
     * Ends the camera preview, as the screen does before it starts it again (StreamConnectedConsumer).
     * While streaming, the library ignores this and keeps the camera running.
     */
    fun stop() = stopPreview()

    /**
     * Starts the camera preview again on the camera in use, at the stream's size and rotated by
     * rotation degrees (the camera orientation for the display). Ignored while streaming.
     */
    fun start(rotation: Int) = startPreview(
            if (isFrontCamera) CameraHelper.Facing.FRONT else CameraHelper.Facing.BACK,
            streamWidth,
            streamHeight,
            rotation
    )

    /**
     * Ends the stream and the preview and drops this manager's subscriptions, for when the
     * manager is no longer used (the service's end, a new instance replacing this one).
     * The network monitor stops listening too, and is dropped so a second release skips it.
     */
    fun release() {
        stopStream()
        stopPreview()
        disposables.clear()
        bitrateAdjuster.networkMonitor?.release()
        bitrateAdjuster.networkMonitor = null
    }
}

/**
 * The publisher's frame counters.
 */
class FrameCounters(private val camera: RtmpCamera2) {
    val droppedVideoFrames: Long get() = camera.droppedVideoFrames
    val droppedAudioFrames: Long get() = camera.droppedAudioFrames
    val sentVideoFrames: Long get() = camera.sentVideoFrames
    val sentAudioFrames: Long get() = camera.sentAudioFrames
}
