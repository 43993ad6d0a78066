/*
 * Runs a full-screen livestream broadcast screen. onCreate starts LivestreamService for the stream
 * id in its intent, then binds each presenter stream to a view update: loading, recording
 * controls, timers, reactions, watchers, orientation and connection quality. LivestreamAnimator is
 * shared state for the connection banners. It holds the root view, handler, scheduler,
 * disposables, isReconnectingVisible and shownAt, which several bindings read and write. Camera
 * and microphone permission gates streaming, because a grant pushes true into the manager's
 * permissionsGranted subject. onDestroy stops the speed tester, drops the camera callbacks and
 * stops streaming.
 */
package com.qualarel.zumbaanywhere.view.livestream

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import app.analytics.Analytics
import app.network.DateUtils
import bitrate.NetworkType
import app.network.PermissionHelper
import app.error.AppError
import app.error.ErrorDispatcher
import app.error.SnackbarErrorHandler
import app.rx.base.BaseActivity
import app.livestream.DismissClickListener
import app.livestream.AnimatorStaleCheck
import app.livestream.ErrorMessageMapper
import app.livestream.LiveStreamErrorHandler
import app.livestream.LiveStreamRootProvider
import app.livestream.LivestreamPresenter
import app.livestream.LivestreamState
import app.livestream.VisibilityMode
import app.livestream.PoorConnectionRunnable
import app.livestream.PoorConnectionUpdater
import app.livestream.QualityBottomSheet
import app.livestream.ResetLayoutAction
import app.network.error.addTo
import app.network.error.bindFlowableUntil
import app.network.error.bindObservableUntil
import app.network.error.dpToPx
import app.network.error.setGone
import app.network.error.setVisible
import app.livestream.widgets.FlyingEmojiAnimator
import app.livestream.widgets.LivestreamWatcherView
import com.qualarel.zumbaanywhere.livestream.LivestreamService
import com.qualarel.zumbaanywhere.widgets.FlyingEmojis
import com.qualarel.zumbaanywhere.widgets.LivestreamWatchersListView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import com.meldetor.zinrecord.R
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class LivestreamActivity : BaseActivity() {

    @Inject
    lateinit var presenter: LivestreamPresenter

    @Inject
    lateinit var livestreamAnimator: LivestreamAnimator

    @Inject
    lateinit var analytics: Analytics

    /**
     * Holds two handlers for AppError: LiveStreamErrorHandler and a snackbar shown over the
     * livestream root, whose text comes from ErrorMessageMapper. Every value from presenter.error
     * is passed to dispatch.
     */
    private val errorDispatcher =
        ErrorDispatcher<AppError>(
            listOf(
                LiveStreamErrorHandler(this),
                SnackbarErrorHandler(LiveStreamRootProvider(this),
                    textProvider = ErrorMessageMapper(this)
                )
            )
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full screen together with keep-screen-on stops the display from sleeping during a
        // broadcast.
        window.addFlags(
                (WindowManager.LayoutParams.FLAG_FULLSCREEN or
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON))
        // Low profile dims the system bars rather than hiding them.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
        setContentView(R.layout.activity_live_stream)

        val liveStreamRoot: FrameLayout = findViewById(R.id.live_stream_root)
        // rootView must be set before any lookup through the animator below. Registering the
        // animator as a lifecycle observer ties it to this activity's lifecycle.
        livestreamAnimator.rootView = liveStreamRoot
        lifecycle.addObserver(livestreamAnimator)

        val poorConnectionView =
                livestreamAnimator.rootView.findViewById<CardView>(R.id.poor_connection_view)
        val poorConnectionText =
                livestreamAnimator.rootView.findViewById<TextView>(R.id.poor_connection_text)
        // Converts 2 dp to pixels for the current density and passes it to the updater. Ticks run
        // on the animator's scheduler, and onBackpressureLatest keeps only the newest tick if the
        // updater falls behind. Adding the subscription to the animator's disposables makes
        // disposing them stop the refresh.
        val twoDpInPx = 2.dpToPx(livestreamAnimator.context.resources)
        // Refreshes the poor connection indicator every 5 seconds
        Flowable.interval(5, TimeUnit.SECONDS, livestreamAnimator.scheduler)
                .observeOn(livestreamAnimator.scheduler)
                .onBackpressureLatest()
                .subscribe(PoorConnectionUpdater(poorConnectionView, poorConnectionText, twoDpInPx))
                .addTo(livestreamAnimator.disposables)

        // The id must be present, so an intent without it, for example one not built by
        // createIntent, throws NullPointerException here.
        val streamId = intent.getStringExtra(EXTRA_LIVESTREAM_ID)!!
        // Sends the service a flag asking for a new setup together with the stream id.
        startService(Intent(this, LivestreamService::class.java)
                .putExtra("extra_init_new", true)
                .putExtra("extra_stream_id", streamId))

        addToCreateSubscriptions(presenter.disposables)

        bindFlowableUntil(presenter.isLoading) {
            findViewById<FrameLayout>(R.id.base_progress).visibility =
                    if (it) View.VISIBLE else View.GONE
        }

        bindFlowableUntil(presenter.showRecordingFooter) {
            findViewById<FrameLayout>(R.id.recording_footer_root).visibility =
                    if (it) View.VISIBLE else View.GONE
        }

        // The two icons are toggled in opposite directions. True shows start and hides stop, false
        // shows stop, so exactly one of them is visible.
        bindFlowableUntil(presenter.recordingVisible) { showStart ->
            findViewById<AppCompatImageView>(R.id.recording_start_recording).visibility =
                    if (showStart) View.VISIBLE else View.GONE
            findViewById<AppCompatImageView>(R.id.recording_stop_recording).visibility =
                    if (showStart) View.GONE else View.VISIBLE
        }
        bindFlowableUntil(presenter.error) { errorDispatcher.dispatch(it) }
        bindObservableUntil(presenter.switchCameraEnabled) {
            findViewById<AppCompatImageView>(R.id.recording_switch_camera).isEnabled = it
        }
        bindFlowableUntil(presenter.previewLabelVisible) {
            // Hidden means INVISIBLE here rather than GONE, so the label keeps its space in the
            // layout.
            findViewById<TextView>(R.id.live_stream_preview_label).setVisible(it, View.INVISIBLE)
        }
        bindFlowableUntil(presenter.streamingTimeVisible) {
            findViewById<LinearLayout>(R.id.live_stream_streaming_time_layout)
                    .setVisible(it, View.INVISIBLE)
        }
        bindFlowableUntil(presenter.startInTimerVisible) {
            findViewById<FrameLayout>(R.id.live_stream_start_in_timer).visibility =
                    if (it) View.VISIBLE else View.GONE
        }
        bindFlowableUntil(presenter.liveStreamCountDownMillis) {
            // Minutes and seconds are compared as strings, so the red "go live" state applies only
            // when both are exactly "00". Any other value restores the "starting in" label text.
            // Minutes count the whole time left, hours included.
            val (_, _, _, seconds) = DateUtils.toTimeLeft(it)
            // For 3,725,000 ms this gives 62 whole minutes, so the counter shows "62" even though
            // more than an hour remains.
            val minutes = "%02d".format(TimeUnit.MILLISECONDS.toMinutes(it))
            findViewById<MaterialTextView>(R.id.livestream_class_counter).apply {
                text = getString(R.string.live_stream_counter_format, minutes, seconds)
            }
            if (minutes == "00" && seconds == "00") {
                findViewById<MaterialTextView>(
                    R.id.livestream_class_counter).apply {
                    setTextColor(getColor(R.color.text_red))
                }
                findViewById<MaterialTextView>(
                    R.id.livestream_class_counter_label).apply {
                    setTextColor(getColor(R.color.text_red))
                }
                findViewById<MaterialTextView>(
                    R.id.livestream_class_counter_label).apply {
                    text = getString(R.string.live_stream_go_live)
                }
            } else {
                findViewById<MaterialTextView>(
                    R.id.livestream_class_counter_label).apply {
                    text = getString(R.string.live_stream_starting_in)
                }
            }
        }
        bindFlowableUntil(presenter.streamTimerValueChanges) {
            // The first component of the time left is ignored, and the rest fill the
            // hours:minutes:seconds format.
            val (_, hours, minutes, seconds) = DateUtils.toTimeLeft(it)
            findViewById<TextView>(R.id.live_stream_streaming_time).apply {
                text = getString(R.string.live_stream_streaming_time_format, hours, minutes, seconds)
            }
        }
        bindFlowableUntil(presenter.reactions) {
            val emojis = findViewById<FlyingEmojis>(R.id.live_stream_emojis)
            // Posting runs the emoji animation on the view's message queue instead of inside this
            // callback.
            emojis.post(FlyingEmojiAnimator(emojis, it))
        }
        bindFlowableUntil(presenter.watchersNames) {
            // Each NamedState inserts a new watcher view at index 0, ahead of earlier names, with
            // a bottom margin from resources. Views are never removed here, and IdleState only
            // hides the list, so names accumulate while the screen lives.
            when (it) {
                is LivestreamState.NamedState -> {
                    findViewById<LivestreamWatchersListView>(
                        R.id.live_stream_attendees).apply {
                        visibility = View.VISIBLE
                    }
                    val attendees = findViewById<LivestreamWatchersListView>(R.id.live_stream_attendees)
                    val watcherView = LivestreamWatcherView(attendees.context)
                    watcherView.setName(it.name)
                    val params = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT)
                    params.setMargins(0, 0, 0,
                            attendees.resources.getDimension(R.dimen.attendee_view_margin).toInt())
                    attendees.addView(watcherView, 0, params)
                }
                LivestreamState.IdleState -> {
                    findViewById<LivestreamWatchersListView>(
                        R.id.live_stream_attendees).apply {
                        visibility = View.GONE
                    }
                }
            }
        }
        bindFlowableUntil(presenter.watchersCount) {
            findViewById<TextView>(R.id.live_stream_watchers_count).apply {
                text = it.toString()
            }
        }
        // The bad-orientation image is shown only while the presenter reports portrait.
        bindFlowableUntil(presenter.isPortrait) {
            findViewById<ImageView>(R.id.live_stream_bad_orientation).apply {
                visibility = if (it) View.VISIBLE else View.GONE
            }
        }
        bindFlowableUntil(presenter.tryRestoringOrientation) {
            // True requests reverse landscape and false requests normal landscape.
            requestedOrientation = if (it) {
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
        bindFlowableUntil(presenter.networkBandwidthTooLow) {
            val reconnectingView: LinearLayout =
                    livestreamAnimator.rootView.findViewById(R.id.livestream_reconnecting_view)
            // Animates only when the requested state differs from the current one. For example,
            // true while the reconnecting view is already showing does nothing, so the animation
            // is not restarted.
            if (it && !livestreamAnimator.isReconnectingVisible ||
                    !it && livestreamAnimator.isReconnectingVisible) {
                val reconnectingText: TextView =
                        reconnectingView.findViewById(R.id.livestream_reconnecting_text)
                livestreamAnimator.animateSqueeze(it, reconnectingView, reconnectingText)
            }
        }

        bindFlowableUntil(presenter.actionHintVisibility) {

            val rootView = livestreamAnimator.rootView
            val poorConnectionCardView = rootView.findViewById<CardView>(R.id.poor_connection_view)
            val poorConnectionTextView = rootView.findViewById<TextView>(R.id.poor_connection_text)

            val resetLayoutAction = ResetLayoutAction(
                    poorConnectionTextView, poorConnectionCardView)
            val staleCheck = AnimatorStaleCheck(livestreamAnimator)

            // shownAt is updated on every SHOW, even when the banner is not animated in. The stale
            // check therefore measures from the latest SHOW.
            if (it == VisibilityMode.SHOW) {
                livestreamAnimator.shownAt = System.currentTimeMillis()
            }
            // Shows the banner only when it is not visible and the reconnecting view is not
            // showing. Clearing all handler callbacks first cancels any earlier
            // PoorConnectionRunnable. A new one is then scheduled 5000 ms after the squeeze-in,
            // and returning skips the hide check.
            if (it == VisibilityMode.SHOW &&
                    poorConnectionCardView.visibility != View.VISIBLE &&
                    !livestreamAnimator.isReconnectingVisible) {
                livestreamAnimator.handler.removeCallbacksAndMessages(null)
                resetLayoutAction.resetWidth()
                livestreamAnimator.animateSqueeze(true, poorConnectionCardView,
                        poorConnectionTextView)
                livestreamAnimator.handler.postDelayed(
                        PoorConnectionRunnable(livestreamAnimator, poorConnectionCardView,
                                poorConnectionTextView), 5000L)
                return@bindFlowableUntil
            }

            // Because && binds tighter than ||, this reads as FORCE_HIDE, or CAN_HIDE and stale.
            // Pending callbacks are cleared so a scheduled runnable cannot touch the hidden card.
            if (it == VisibilityMode.FORCE_HIDE ||
                    it == VisibilityMode.CAN_HIDE && staleCheck.isStale()) {
                livestreamAnimator.handler.removeCallbacksAndMessages(null)
                poorConnectionCardView.setGone()
            }
        }

        bindFlowableUntil(presenter.networkType) {
            // Any network type other than WIFI gets the cellular icon.
            val imageResource = if (it == NetworkType.WIFI) {
                R.drawable.ic_wifi
            } else {
                R.drawable.ic_cellular
            }
            val poorConnectionIcon = findViewById<AppCompatImageView>(R.id.poor_connection_icon)
            poorConnectionIcon.setImageDrawable(resources.getDrawable(imageResource, null))
        }

        bindFlowableUntil(presenter.streamStatistics) { }

        // Closing the screen leads to onDestroy, which stops streaming.
        findViewById<AppCompatImageView>(R.id.recording_cancel).setOnClickListener {
            finish()
        }

        // Opens the quality bottom sheet under the tag "QualityBottomSheet" and logs an analytics
        // event for it.
        findViewById<AppCompatImageView>(R.id.live_stream_settings).setOnClickListener {
            val bottomSheet = QualityBottomSheet()
            bottomSheet.show(supportFragmentManager, "QualityBottomSheet")

            analytics.logEvent("Livestream", "livestream_quality_settings_opened", emptyMap())
        }

        // Tapping the poor-connection banner opens a dialog that explains it, with a single OK
        // button.
        findViewById<CardView>(R.id.poor_connection_view).setOnClickListener {

            MaterialAlertDialogBuilder(this, R.style.AlertDialogStyle).apply {
                setTitle(R.string.livestream_poor_connection_title)
                setMessage(R.string.livestream_poor_connection_text)
                setPositiveButton(android.R.string.ok, DismissClickListener)
            }.create().show()
        }

        // When the helper returns true, permission is signalled at once. Otherwise the result
        // arrives in onRequestPermissionsResult, which either signals the grant or closes the
        // screen.
        if (PermissionHelper.requestPermissionsWithRationale(this, REQUEST_CODE_CAMERA,
                        findViewById<FrameLayout>(R.id.live_stream_root),
                        R.string.rationale_livestream,
                        arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))) {
            presenter.manager.permissionsGranted.onNext(true)
        }
    }

    override fun onDestroy() {
        // Stops the speed tester, then clears the camera callbacks with null, then stops streaming
        // with true, in that order, after the base class teardown.
        super.onDestroy()
        val manager = presenter.manager
        manager.uploadSpeedTester.stop()
        manager.livestream.setCameraCallbacks(null)
        manager.stopStreaming(true)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty grant result is an interrupted request, which grants nothing. A different
        // request code, any denied permission or an interrupted request closes the screen.
        if (requestCode == REQUEST_CODE_CAMERA && grantResults.isNotEmpty() &&
                grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            presenter.manager.permissionsGranted.onNext(true)
        } else {
            finish()
        }
    }

    /**
     * Views stay cached for the activity's whole life because the map is never cleared. An id that
     * finds nothing returns null and is not cached, so it is looked up again on the next call.
     */
    private val viewCache = HashMap<Int, View>()

    /**
     * The view with this id, looked up once and then kept; the stream's factories fetch the camera
     * surface and the recording controls through it.
     */
    fun findCachedViewById(id: Int): View? =
            viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }

    companion object {

        private const val EXTRA_LIVESTREAM_ID = "extra_livestream_id"
        /**
         * Matched in onRequestPermissionsResult. A result with any other code closes the screen.
         */
        private const val REQUEST_CODE_CAMERA = 1

        /**
         * Builds an intent carrying the stream id that onCreate requires.
         */
        fun createIntent(context: Context, streamId: String): Intent {
            val intent = Intent(context, LivestreamActivity::class.java)
            intent.putExtra(EXTRA_LIVESTREAM_ID, streamId)
            return intent
        }
    }

}
