/*
 * Shows a bottom sheet of four stream quality choices backed by the shared qualitySubject. On view
 * creation it checks the option matching the subject's current value, or AUTO when it has none. It
 * labels each option with a minimum speed and makes the footer text a link. Picking an option maps
 * the radio id to a VideoQuality, emits it, logs an analytics event and dismisses the sheet. The
 * info icon shakes every five seconds and opens an explanation dialog when tapped.
 */
package app.livestream

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.analytics.Analytics
import app.streaming.VideoQuality
import app.network.error.Utils
import app.rx.base.BaseFragment
import app.config.StreamConfig
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.meldetor.zinrecord.R
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Bottom sheet fragment to change quality for live stream.
 */
class QualityBottomSheet : BaseFragment() {

    /**
     * Must be injected before onViewCreated reads it, or the lateinit access throws. Its value
     * seeds the selection, and each pick is pushed to it.
     */
    @Inject
    lateinit var qualitySubject: BehaviorSubject<VideoQuality>
    @Inject
    lateinit var analytics: Analytics

    /**
     * The expander is only installed here; a failure to install is logged, and the unexpanded
     * dialog is still returned.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Expand the bottom sheet once the dialog is shown
        try {
            dialog.setOnShowListener(BottomSheetExpander(dialog))
        } catch (e: Exception) {
            Utils.logErrorWithDefaults("QualityBottomSheet", "Can't expand bottom sheet", e)
        }
        return dialog
    }

    /**
     * The dialog must be a BottomSheetDialog or this cast throws; dismissWithAnimation makes
     * dismiss() slide the sheet away.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (requireDialog() as BottomSheetDialog).dismissWithAnimation = true
    }

    /**
     * Joins the option name and the formatted minimum-speed text with one space, the speed filling
     * the quality_minimum_speed placeholder.
     */
    fun formatQualityLabel(qualityTextId: Int, minRequiredSpeed: Double): String {
        return getString(qualityTextId) + " " + getString(R.string.quality_minimum_speed, minRequiredSpeed)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.quality_bottom_sheet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val root = requireView()

        // Restore previous selection state
        val currentQuality = qualitySubject.value ?: VideoQuality.AUTO
        // This when is exhaustive over VideoQuality, so a new constant will not compile until
        // it is mapped here and in the analytics names.
        val selectedId = when (currentQuality) {
            VideoQuality.AUTO -> R.id.quality_auto
            VideoQuality.MEDIUM -> R.id.quality_medium
            VideoQuality.GOOD -> R.id.quality_good
            VideoQuality.LOW -> R.id.quality_low
        }
        // The check happens before the listener below is attached, so restoring the selection
        // neither emits nor dismisses.
        root.findViewById<RadioGroup>(R.id.quality_radio_button).check(selectedId)

        // AUTO and LOW both show StreamConfig.getLowBitrate(). GOOD and MEDIUM read remote config
        // doubles, which are 0.0 for a missing key.
        root.findViewById<RadioButton>(R.id.quality_auto).text = formatQualityLabel(
            R.string.quality_auto, StreamConfig.getLowBitrate()
        )
        root.findViewById<RadioButton>(R.id.quality_good).text = formatQualityLabel(
            R.string.quality_good, Firebase.remoteConfig.getDouble("android_bitrate_high")
        )
        root.findViewById<RadioButton>(R.id.quality_medium).text = formatQualityLabel(
            R.string.quality_medium, Firebase.remoteConfig.getDouble("android_bitrate_medium")
        )
        root.findViewById<RadioButton>(R.id.quality_low).text = formatQualityLabel(
            R.string.quality_low, StreamConfig.getLowBitrate()
        )

        val linkSpan = SpeedLinkSpan(this)

        // The leading space lies outside the span, so only the footer text is clickable.
        // LinkMovementMethod is required for the span to get taps.
        val footer = getString(R.string.quality_bs_footer)
        val footerSpannable = SpannableStringBuilder()
            .append(" ")
            .append(SpannableString(footer).apply {
                setSpan(linkSpan, 0, footer.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            })

        root.findViewById<TextView>(R.id.quality_footer).apply {
            movementMethod = LinkMovementMethod.getInstance()
            text = footerSpannable
        }

        // Bottom-sheet-event-handling
        root.findViewById<RadioGroup>(R.id.quality_radio_button)
            .setOnCheckedChangeListener { _, checkedId ->
                val newQualitySelection = when (checkedId) {
                    R.id.quality_auto -> VideoQuality.AUTO
                    R.id.quality_good -> VideoQuality.GOOD
                    R.id.quality_medium -> VideoQuality.MEDIUM
                    R.id.quality_low -> VideoQuality.LOW
                    else -> throw IllegalStateException("Unknown id: $checkedId")
                }
                qualitySubject.onNext(newQualitySelection)

                // Log analytics
                val eventParams = mapOf(
                    "stream_quality" to when (newQualitySelection) {
                        VideoQuality.AUTO -> "auto"
                        VideoQuality.GOOD -> "good"
                        VideoQuality.MEDIUM -> "medium"
                        VideoQuality.LOW -> "low"
                    }
                )
                analytics.logEvent("Livestream", "livestream_quality_picked", eventParams)

                // Any pick closes the sheet right after it is emitted and logged.
                dismiss()
            }

        // Shake timer

        val shakeDp = Utils.dpToPx(1, resources).toFloat()
        // Ticks every 5 s after an initial 5 s delay; onBackpressureLatest keeps only the newest
        // pending tick, so a slow consumer shakes once instead of catching up.
        Flowable.interval(
            5L,
            5L,
            TimeUnit.SECONDS,
            Schedulers.computation()
        )
            .onBackpressureLatest()
            .subscribeIn {
                val icon = root.findViewById<AppCompatImageView>(R.id.quality_info_icon)
                // Magnitude is one dp in pixels, for example 2 px at density 2.
                Utils.shake(icon, magnitude = shakeDp, duration = 0)
            }

        // Explanation dialog
        root.findViewById<AppCompatImageView>(R.id.quality_info_icon)
            .setOnClickListener {
                // Each tap builds and shows a new alert, whose OK button dismisses it through
                // DismissClickListener.
                MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogStyle)
                    .apply {
                        setMessage(R.string.quality_explanation)
                        setPositiveButton(android.R.string.ok, DismissClickListener)
                        create().show()
                    }
            }
    }
}
