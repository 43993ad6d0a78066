package app.network

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Errors go to logcat; with firebaseReport they are also reported to Crashlytics as a non-fatal,
 * the message as a breadcrumb and the throwable (or one built from the message) as the report.
 */
object CrashLogger {
    fun log(tag: String, message: String, throwable: Throwable?, firebaseReport: Boolean) {
        Log.e(tag, message, throwable)
        if (firebaseReport) {
            FirebaseCrashlytics.getInstance().log("$tag: $message")
            FirebaseCrashlytics.getInstance().recordException(throwable ?: Exception("$tag: $message"))
        }
    }
}
