/*
 * Copies each user id emitted through Analytics onto both Firebase Analytics and Crashlytics, so
 * both report the same user.
 */
package app.analytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.functions.Consumer

class UserIdObserver(private val analytics: Analytics) : Consumer<String> {
    override fun accept(userId: String) {
        analytics.firebaseAnalytics.setUserId(userId)
        FirebaseCrashlytics.getInstance().setUserId(userId)
    }
}
