/*
 * Each access token triggers a Firebase instance id request. On success the token is stored, and
 * on failure it is logged. The access token value itself is unused.
 */
package app.calendar.remote

import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.functions.Consumer

class TokenFetcher(internal val notificationTokenSync: NotificationTokenSync) : Consumer<String> {
    override fun accept(accessToken: String) {
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(TokenSuccessListener(this)).addOnFailureListener(TokenFailureListener.instance)
    }

}
