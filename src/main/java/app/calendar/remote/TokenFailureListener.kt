/*
 * Logs a failed Firebase instance id request and puts the exception's text in the message.
 * TokenFetcher attaches the shared instance to each request.
 */
package app.calendar.remote

import app.network.error.logErrorWithDefaults
import com.google.android.gms.tasks.OnFailureListener

internal class TokenFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        logErrorWithDefaults(tag = "NotificationTokenDao", message = "Can't get Firebase token $exception")
    }

    companion object {
        val instance: TokenFailureListener = TokenFailureListener()
    }
}
