/*
 * Holds session and user state in the encrypted "user_preferences" file, with Flowables for the
 * keys that callers observe. Login data is written in one committed batch that bypasses the
 * property delegates. As a result, only access_token is announced on changes, and the token expiry
 * is computed from the two stored longs.
 */
package app.data.prefs

import android.content.Context
import app.network.error.logDebug
import app.network.error.nullToEmpty
import arrow.core.toOption
import arrow.core.Option
import com.qualarel.zumbaanywhere.api.model.LoginResponse
import io.reactivex.Flowable

class UserPreferences(context: Context) : BasePreferences(context, "user_preferences", true) {

  var accessToken: String? by createStringProperty("access_token")
  private var expiresInInMillis: Long by createLongProperty(key = "expires_in")
  private var tokenSaveDate: Long by createLongProperty(key = "token_save_date")
  var userId: String? by createStringProperty("user_id")
  var pid: String? by createStringProperty("pid")
  var firebaseToken: String? by createStringProperty("firebase_token")
  var advertisingIdSent: Boolean by createBooleanProperty("advertising_id_sent")
  var reviewDateMillis: Long by PreferenceProperty(key = "review_date_millis", value = -1L)
  var completedStreamsCount: Int by createIntProperty("completed_streams_count", 0)
  var userFeedbackId: Int by createIntProperty(key = "user_feedback_id")
  // Stored under the id of the user signed in at each read and write
  var getStartedCountByUser: Int
    get() = createIntProperty(key = userId).getValue(this, ::getStartedCountByUser)
    set(value) = createIntProperty(key = userId).setValue(this, ::getStartedCountByUser, value)
  var refreshToken: String? by createStringProperty(key = "refresh_token")

  /**
   * Replayed and shared, so each new subscriber receives the latest id at once while any
   * subscription remains.
   */
  val userIdFlow: Flowable<Option<String>> = Flowable.fromCallable { userId.toOption() }.withRefreshedValues("user_id").replay(1).refCount()
  val accessTokenFlow: Flowable<Option<String>> = Flowable.fromCallable { accessToken.toOption() }.withRefreshedValues("access_token").replay(1).refCount()
  val firebaseTokenFlow: Flowable<Option<String>> = Flowable.fromCallable { firebaseToken.toOption() }.withRefreshedValues("firebase_token")
  val userFeedbackIdFlow: Flowable<Option<Int>> = Flowable.fromCallable { userFeedbackId.toOption() }.withRefreshedValues("user_feedback_id")
  val reviewDateMillisFlow: Flowable<Option<Long>> = Flowable.fromCallable { reviewDateMillis.toOption() }.withRefreshedValues("review_date_millis")
  val completedStreamsCountFlow: Flowable<Option<Int>> = Flowable.fromCallable { completedStreamsCount.toOption() }.withRefreshedValues("completed_streams_count")
  /**
   * An unset count reads -1, so for example -1 and 9 show the screen and 10 does not.
   */
  fun shouldShowGetStarted() = getStartedCountByUser < 10
  /**
   * Reads as -2 when neither long was stored; after a login with expiresIn 3600 it is the save
   * time plus 3,600,000.
   */
  val tokenExpiryTime get() = tokenSaveDate + expiresInInMillis

  fun saveLoginResponse(loginResponse: LoginResponse) {
    editor.putString("access_token", loginResponse.accessToken)
        .putString("refresh_token", loginResponse.refreshToken)
        .putLong("expires_in", loginResponse.expiresIn * 1000L)
        .putLong("token_save_date", System.currentTimeMillis())
        .commit()
    changes.onNext("access_token" to loginResponse.accessToken.toOption())
  }

  fun updateFirebaseToken(value: String?) {
    // Writes and logs only when the new token differs from the stored one after both pass through
    // nullToEmpty.
    if (value.nullToEmpty() != firebaseToken.nullToEmpty()) {
      firebaseToken = value
      logDebug("NEW FIREBASE TOKEN", firebaseToken)
    }
  }
}
