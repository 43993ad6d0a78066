package app.livestream

import app.error.AppError
import app.error.ErrorHandler
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.meldetor.zinrecord.R
import com.qualarel.zumbaanywhere.model.error.LiveStreamError
import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity

/**
 * Takes the errors after which this device cannot stream (no encoder, no usable camera size, no
 * preview surface): a dialog says so and closes the screen. Other errors are left to the next
 * handler.
 */
class LiveStreamErrorHandler(private val activity: LivestreamActivity) : ErrorHandler<AppError> {
    override fun handle(error: AppError): Option<() -> Unit> = when (error) {
        is LiveStreamError.NoCodecs, is LiveStreamError.ResolutionNotSupported, is LiveStreamError.SurfaceViewError -> {
            MaterialAlertDialogBuilder(activity)
                    .setMessage(R.string.live_stream_error_device)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok) { _, _ -> activity.finish() }
                    .show()
            Some({ activity.finish() })
        }
        else -> None
    }
}
