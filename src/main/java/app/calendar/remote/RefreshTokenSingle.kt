/*
 * Wraps a blocking TokenRefresher call as a Single. It emits the LoginResponse body on success and
 * an IllegalStateException when no refresh token is stored. For any other status it emits
 * RefreshFailedException carrying that status.
 */
package app.calendar.remote

import com.qualarel.zumbaanywhere.api.model.LoginResponse
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.plugins.RxJavaPlugins

class RefreshTokenSingle(private val refresher: TokenRefresher) : SingleOnSubscribe<LoginResponse> {
    override fun subscribe(emitter: SingleEmitter<LoginResponse>) {
        val response = refresher.refreshToken()
        if (response == null) {
            val error = IllegalStateException("Refresh token is missing")
            // tryOnError returns false once the subscriber has disposed, so the error goes to the
            // global RxJava handler instead of being lost.
            if (!emitter.tryOnError(error)) {
                RxJavaPlugins.onError(error)
            }
            return
        }
        if (response.isSuccessful) {
            emitter.onSuccess(response.body()!!)
        }
        else {
            val error = TokenRefresher.RefreshFailedException(response.code())
            if (!emitter.tryOnError(error)) {
                RxJavaPlugins.onError(error)
            }
        }
    }
}
