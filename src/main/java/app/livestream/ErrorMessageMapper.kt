package app.livestream

import app.error.AppError
import app.error.logAndGetMessage
import arrow.core.Option
import arrow.core.toOption
import com.meldetor.zinrecord.R
import com.qualarel.zumbaanywhere.model.error.LiveStreamError
import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity

/**
 * The snackbar text of a livestream error: the stream's own failures get their message, any other
 * error the app's default message.
 */
class ErrorMessageMapper(private val activity: LivestreamActivity) : (AppError) -> Option<CharSequence> {
    override fun invoke(error: AppError): Option<CharSequence> = when (error) {
        is LiveStreamError.DataFetchFailed -> activity.getString(R.string.live_stream_error_details)
        is LiveStreamError.AuthError -> activity.getString(R.string.live_stream_error_auth)
        is LiveStreamError.ConnectionFailed, is LiveStreamError.RtmpConnectionError ->
            activity.getString(R.string.live_stream_error_connection)
        else -> logAndGetMessage(error, activity.resources)
    }.toOption()
}
