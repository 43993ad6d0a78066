/*
 * Feeds the login request through a chain in a fixed order: save the response with
 * LoginResponseSaver, fetch the user, map the profile with AccessTypeMapper, then log analytics
 * for the mapped result. Any Left at the end is folded into LoginResult.Error, so the returned
 * Single emits a LoginResult on uiScheduler.
 */
package app.auth.login

import app.auth.facebook.FacebookLoginHost
import app.auth.model.LoginResponse
import app.auth.api.AuthClient
import app.auth.api.TokenStore
import app.auth.api.UserProvider
import app.auth.login.navigation.LoginAnalytics
import app.login.LoginMethod
import app.error.AppError
import app.network.error.doOnSuccessRight
import app.network.error.fold
import app.network.error.flatMapRightWithEither
import app.network.error.mapRight
import app.network.error.toEither
import io.reactivex.Scheduler
import io.reactivex.Single
import arrow.core.Either

/**
 * Runs the log in flow and maps its outcome to [LoginResult].
 * */
class LoginInteractor(
    private val userRepository: UserProvider,
    val tokenRepository: TokenStore,
    val loginRepository: AuthClient,
    private val analytics: LoginAnalytics,
    private val facebookManager: FacebookLoginHost,
    private val accessTypeMapper: AccessTypeMapper,
    private val uiScheduler: Scheduler
) {

  /**
   * A Left request skips saving and the user fetch and folds straight to LoginResult.Error, so
   * analytics logs nothing for request failures.
   */
  fun login(
      logInRequest: Single<Either<AppError, LoginResponse>>,
      method: LoginMethod
  ): Single<LoginResult> {
    // Saving runs before getUser, so the response is stored before the user fetch starts; a
    // failing fetch folds to Error without analytics.
    return logInRequest
        .mapRight(LoginResponseSaver(this))
        .flatMapRightWithEither { userRepository.getUser().toEither() }
        .mapRight { accessTypeMapper.map(it) }
        .doOnSuccessRight { result ->
          when (result) {
            is LoginResult.Success -> analytics.logSignInPassed(method)
            is LoginResult.Error -> analytics.logSignInFailed(method)
            // A Cancelled result from the mapper is logged as user-not-valid rather than as a
            // failed sign-in.
            LoginResult.Cancelled -> analytics.logUserNotValid()
            // Loading logs no analytics event.
            LoginResult.Loading -> Unit
          }
        }
        .fold(
            { failure -> LoginResult.Error(failure) },
            { it }
        )
        .observeOn(uiScheduler)
  }
}
