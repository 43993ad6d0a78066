/*
 * Logs chat-message errors unless the throwable, or its direct cause, is FirebaseNetworkException
 * or UnknownHostException. Only one level of cause is checked, so an UnknownHostException wrapped
 * twice is still logged. A null throwable counts as non-network, so it is logged.
 */
package app.livestream.attendees

import app.error.AppError
import app.network.error.logErrorWithDefaults
import com.google.firebase.FirebaseNetworkException
import java.net.UnknownHostException

object ChatMessagesErrorLogger : Function1<AppError, Unit> {
    override fun invoke(error: AppError) {
        val throwable = error.throwable
        val isNetworkError = throwable is FirebaseNetworkException
                || throwable is UnknownHostException
                || throwable?.cause is FirebaseNetworkException
                || throwable?.cause is UnknownHostException

        if (isNetworkError == false) {
            logErrorWithDefaults("ChatMessages", "Error when getting chat messages: " + error)
        }
    }
}
