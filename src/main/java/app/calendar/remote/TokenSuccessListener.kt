/*
 * Writes the token from a successful instance id request to preferences, which feeds
 * NotificationTokenSync's upload stream.
 */
package app.calendar.remote

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.InstanceIdResult

class TokenSuccessListener(private val fetcher: TokenFetcher) : OnSuccessListener<InstanceIdResult> {
    override fun onSuccess(result: InstanceIdResult) {
        fetcher.notificationTokenSync.userPreferences.updateFirebaseToken(result.token)
    }
}
