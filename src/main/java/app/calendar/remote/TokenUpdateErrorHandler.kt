/*
 * When a token upload fails, sets the stored Firebase token to null and logs the raw throwable.
 */
package app.calendar.remote

import app.network.error.logErrorWithDefaults
import io.reactivex.functions.Consumer

class TokenUpdateErrorHandler constructor(private val sync: NotificationTokenSync) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        sync.userPreferences.updateFirebaseToken(null)
        logErrorWithDefaults(tag = "NotificationsTokenDao", message = "Could not update notification token", throwable = error)
    }
}
