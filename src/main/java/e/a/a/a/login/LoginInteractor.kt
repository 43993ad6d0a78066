package e.a.a.a.login

import e.a.a.facebook.FacebookLoginHost
import com.app.auth.model.LoginResponse
import com.app.auth.repository.LoginRepository
import com.app.auth.repository.TokenRepository
import com.app.auth.repository.UserRepository
import app.auth.login.navigation.LoginNavigator
import app.login.LoginMethod
import com.app.core.error.ApiFailure
import com.app.core.rx.either.doOnSuccessRight
import com.app.core.rx.either.fold
import com.common.rx.flatMapRight
import com.common.rx.mapRight
import com.common.rx.toEither
import io.reactivex.Scheduler
import io.reactivex.Single
import lib.functional.either.ApiResult

/**
 * Runs the log in flow and maps its outcome to [LoginResult].
 * */
class LoginInteractor(
    private val userRepository: UserRepository,
    val tokenRepository: TokenRepository,
    val loginRepository: LoginRepository,
    private val analytics: LoginNavigator,
    private val facebookManager: FacebookLoginHost,
    private val accessTypeMapper: AccessTypeMapper,
    private val uiScheduler: Scheduler
) {

  /**
   * A Left request skips saving and the user fetch and folds straight to LoginResult.Error, so the
   * navigator is not called for request failures.
   */
  fun login(
      logInRequest: Single<ApiResult<ApiFailure, LoginResponse>>,
      method: LoginMethod
  ): Single<LoginResult> {
    return logInRequest
        .mapRight(LoginResponseSaver(this))
        .flatMapRight { userRepository.user.toEither() }
        .mapRight { accessTypeMapper.map(it) }
        .doOnSuccessRight { result ->
          when (result) {
            is LoginResult.Success -> analytics.showLoginFragment(method)
            is LoginResult.Error -> analytics.showCrossAppLoginFragment(method)
            LoginResult.Cancelled -> analytics.hideProgress()
          }
        }
        .fold(
            { failure -> LoginResult.Error(failure) },
            { it }
        )
        .observeOn(uiScheduler)
  }
}
