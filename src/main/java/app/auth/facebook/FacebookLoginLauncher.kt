/*
 * When a Single subscribes, this starts a Facebook log in with email and public profile
 * permissions. It emits the outcome as one success value: Right with the access token, or Left
 * with LoginCancelled or a FacebookError.
 */
package app.auth.facebook

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import arrow.core.Either.Left
import arrow.core.Either.Right

class FacebookLoginLauncher<T: Any>(
    private val host: FacebookLoginHost
) : SingleOnSubscribe<T> {

  override fun subscribe(source: SingleEmitter<T>) {
    // Every outcome of the log in is emitted as a success value
    val callback =  object : FacebookCallback<LoginResult> {
      override fun onSuccess(loginResult: LoginResult) {
        // Return login token to caller
        source.onSuccess(Right(loginResult.accessToken) as T)
      }

      override fun onCancel() {
        source.onSuccess(Left(LoginCancelled) as T)
      }

      override fun onError(error: FacebookException) {
        source.onSuccess(Left(FacebookError(error)) as T)
      }
    }

    with(LoginManager.getInstance()) {
      // The callback is registered before the log in starts, so it is in place when the host's
      // callback manager delivers the result.
      registerCallback(host.callbackManager, callback)
      logInWithReadPermissions(host.activity, listOf("email", "public_profile"))
    }
  }
}
