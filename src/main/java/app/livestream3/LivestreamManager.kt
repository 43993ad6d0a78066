package app.livestream3

import android.content.Context
import android.util.Size
import app.auth.transform.logValues
import app.network.error.addTo
import app.network.error.logErrorWithDefaults
import com.google.firebase.crashlytics.FirebaseCrashlytics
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
    private val appContext: Context,
    rtmpConnection: RtmpConnectionListener,
    rxBitrateAdjuster: BitrateAdjuster
) : RtmpCamera2(appContext, true, rtmpConnection) {

    /**
     * Set while a delayed stop is waiting; streamReady reports false for as long as it stays set.
     */
    internal var stopPending = false
    internal val bitrateAdjuster: BitrateAdjuster = rxBitrateAdjuster
    private val disposables = CompositeDisposable()
    internal val bitrateChanges = bitrateAdjuster.bitrateEvents
            .logValues(tag = "LivestreamManager", lazyMessage = BitrateLogMessage)
    val bandwidthUpdates = bitrateAdjuster.bitrateChangeEvents
    val qualitySubject = BehaviorProcessor.create<Quality>()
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
    val streamConfig: ResolutionSelector by lazy {
        ResolutionSelector(
                initialCamera = CameraFacing.FRONT,
                preferredWidth = 1280,
                preferredHeight = 720,
                backCamerasSizes = filterSupportedResolutions(
                        resolutionsBack
                ),
                frontCamerasSizes = filterSupportedResolutions(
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
     * Polled once a second. distinctUntilChanged emits only when the value flips, and replay(1)
     * gives late subscribers the latest value.
     */
    val streamReady = Flowable.interval(1, TimeUnit.SECONDS, Schedulers.computation())
            .map { isStreaming && srsFlvMuxer.isConnected && !stopPending }
            .distinctUntilChanged()
            .replay(1)
            .refCount()
    private val bitrateSubject = PublishProcessor.create<Float>()
    val bitrateUpdates: Flowable<Float> = bitrateSubject

    init {
        setReTries(5)

        // For each connection success, QualityResolutionMapper builds the combined quality and
        // bitrate stream.
        val startVideoEccChannel = connectionEvents
                .filter(LiveConnectionSuccessFilter)
                .map(LiveConnectionSuccessCaster)
        startVideoEccChannel
                .switchMap(QualityResolutionMapper(this@LivestreamManager))
                .subscribe(BitrateSetter(this@LivestreamManager))
                .addTo(disposables)

        // StopStreamDelayMapper sets stopPending, and PublishingFlagReset clears it on every
        // notification that reaches this point.
        val stopVideoEcc = stopRequests
                .S(1L, TimeUnit.SECONDS)
                .switchMap(StopStreamDelayMapper(this@LivestreamManager))
                .doOnEach(PublishingFlagReset(this@LivestreamManager))
        stopVideoEcc
                .subscribe(StoppedStreamAfterDelayHandler(this@LivestreamManager))
                .addTo(disposables)

        // Each bitrate value goes to the controller first, then to bitrateUpdates subscribers.
        srsFlvMuxer.sendBufferListener = object : SendBufferListener {
            override fun onBufferLevel(konies: Float) {
                bitrateAdjuster.bitrateController.onBufferLevel(konies)
                bitrateSubject.onNext(konies)
            }

            override fun onSendStarted() {
                val controller = bitrateAdjuster.bitrateController
                controller.totalThroughputMeter?.startTiming()
                controller.throughputMeter.startTiming()
            }

            override fun onBytesSent(bytes: Int) {
                val controller = bitrateAdjuster.bitrateController
                controller.totalThroughputMeter?.onBytesTransferred(bytes)
                controller.throughputMeter.onBytesTransferred(bytes)
            }
        }
        // The bitrate state is rebuilt on every connection success and whenever AUTO quality
        // passes the filter.
        val subscribeToPublishEvents = connectionEvents
                .filter(ConnectionSuccessFilter)
                .map(ConnectionSuccessCaster)
        Flowable
                .merge(
                        subscribeToPublishEvents,
                        qualitySubject
                                .skip(1L)
                                .filter(AutoQualityFilter)
                )
                .subscribe(BitrateEncoderRestarter(this@LivestreamManager))
                .addTo(disposables)
    }
}
