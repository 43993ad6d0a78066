/*
 * Logs urgent-notification errors, skipping FirebaseNetworkException and UnknownHostException
 * whether thrown directly or as the immediate cause. Deeper wrapping is not inspected, so it still
 * gets logged. A null throwable makes every check false, so that error is logged.
 */
package app.livestream.classstatus

import app.error.AppError
import app.network.error.logErrorWithDefaults
import com.google.firebase.FirebaseNetworkException
import java.net.UnknownHostException

object UrgentErrorLogger : Function1<AppError, Unit> {
    override fun invoke(error: AppError) {
        val throwable = error.throwable
        val isNetworkError = throwable is FirebaseNetworkException
                || throwable is UnknownHostException
                || throwable?.cause is FirebaseNetworkException
                || throwable?.cause is UnknownHostException

        if (isNetworkError == false) {
            logErrorWithDefaults("UrgentNotification", "Error when getting urgent notification: " + error)
        }
    }
}
