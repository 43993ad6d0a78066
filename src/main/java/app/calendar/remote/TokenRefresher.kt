/*
 * Exchanges the stored refresh token for a new login through a synchronous Retrofit call. A
 * successful body is saved to UserPreferences before the method returns, so later requests can
 * read the new tokens. A failure is logged with its error body and user id, and the response is
 * still returned for the caller to inspect.
 */
package app.calendar.remote

import app.data.prefs.UserPreferences
import app.network.error.logError
import com.qualarel.zumbaanywhere.AppConstants
import com.qualarel.zumbaanywhere.api.InterceptorsApiService
import com.qualarel.zumbaanywhere.api.model.LoginResponse
import retrofit2.Response

class TokenRefresher(
    private val interceptorsApi: InterceptorsApiService,
    private val userPreferences: UserPreferences,
) {
    // Returns null when no refresh token is stored
    fun refreshToken(): Response<LoginResponse>? {
        val refreshToken = userPreferences.refreshToken
        return if (refreshToken != null) {
            // execute blocks the calling thread until the response arrives, so callers must run
            // this off the Android main thread.
            val result = interceptorsApi.refreshToken(
                refreshToken,
                AppConstants.clientId,
                AppConstants.clientSecret,
                "refresh_token",
            )
                .execute()

            if (result.isSuccessful) {
                userPreferences.saveLoginResponse(result.body()!!)
            }
            else {
                val errorResponse = result.errorBody()?.string()
                val currentUserId = userPreferences.userId
                val message = "Failed to refresh token with error response: $errorResponse, " +
                    "userId: $currentUserId"
                "TokenRefresher".logError("Token refresh failed. Logging out user.", Throwable(message))
            }

            result
        }
        else {
            null
        }
    }

    /**
     * A status of 401, for example, gives the message "Failed to refresh token: 401".
     */
    class RefreshFailedException(statusCode: Int) : Throwable(
        "Failed to refresh token: $statusCode",
    )
}
