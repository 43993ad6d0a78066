/*
 * OkHttp calls authenticate after a 401. It returns a retry request with a new bearer token, or
 * null to give up. If the failed request still carried the stored token, the token is refreshed
 * through TokenRefresher. If the tokens differ, another call has already refreshed it and the
 * stored token is reused. A failed refresh opens the login screen. @Synchronized runs concurrent
 * 401s one at a time, so only the first caller refreshes while the others see the changed token.
 */
package app.network

import android.content.Context
import android.content.Intent
import app.auth.error.AuthErrorType
import app.calendar.remote.TokenRefresher
import app.data.prefs.UserPreferences
import app.network.error.logErrorWithDefaults
import app.network.error.logDiscarded
import com.qualarel.zumbaanywhere.view.login.LoginActivity
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator(private val tokenRefresher: TokenRefresher,
                         private val userPreferences: UserPreferences,
                         private val context: Context) : Authenticator {

  private val maxRetries = 6
  private var retryCount = 0

  @Synchronized
  override fun authenticate(route: Route?, response: Response): Request? {
    // A missing stored token means the user is logged out, so the 401 is returned as is.
    if (userPreferences.accessToken.isNullOrEmpty()) {
      logDiscarded(TAG, "Already logged out")
      return null
    }

    // Only successful refreshes raise the count, so up to seven refreshes pass before this check
    // ends them. A request's first 401 starts the count again.
    if (response.priorResponse() == null) retryCount = 0
    if (retryCount > maxRetries) {
      logDiscarded(TAG, "Over max retries count")
      retryCount = 0
      return null
    }

    try {

      val accessToken = userPreferences.accessToken!!
      // If the failed request had no Authorization header, the !! throws, the catch logs the error
      // and null is returned.
      val oldAccessToken = response.request().header("Authorization")!!.substring("Bearer ".length)

      if (accessToken == oldAccessToken) {
        // A null or unsuccessful refresh result goes to the login screen with no retry.
        val tokenResponse = tokenRefresher.refreshToken()

        return if (tokenResponse != null && tokenResponse.isSuccessful) {

          retryCount++

          val token = tokenResponse.body()!!
          logDiscarded(TAG, "Token refreshed...resuming request ${response.request().url()}")

          // The retry uses the token from the refresh response body, replacing the old
          // Authorization header.
          withAuthorization(response.request(), token.accessToken)

        } else {

          showLoginScreen(tokenResponse?.errorBody()?.string())

          null
        }
      } else { // Token already refreshed
        logDiscarded(TAG, "Token already refreshed...resuming request ${response.request().url()}")
        return withAuthorization(response.request(), accessToken)
      }
    } catch (e: Exception) {
      logErrorWithDefaults(TAG, "Exception thrown: ", e)
    }

    return null
  }

  private fun showLoginScreen(errorBody: String?) {
    // NEW_TASK is required to start an activity from a non-Activity context, and CLEAR_TASK
    // removes the app's existing activities.
    context.startActivity(LoginActivity.createLogoutIntent(
        context = context, action = null, reason = AuthErrorType.FAILED_TO_REFRESH_TOKEN, exception = Throwable(errorBody)
    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
  }

  private fun withAuthorization(request: Request, accessToken: String): Request {
    return request.newBuilder()
        .header("Authorization", "Bearer $accessToken")
        .build()
  }

  companion object {
    private const val TAG = "TokenAuthenticator"
  }

}
