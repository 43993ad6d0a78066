package e.a.a.a.login

import com.facebook.AccessToken
import app.network.error.mapLeft
import app.network.error.toEither
import io.reactivex.Single

/**
 * Used to log in with a Facebook access token
 * */
class TokenExchanger(
  private val interactor: LoginInteractor
) : (AccessToken) -> Single<out Any> {

  override fun invoke(token: AccessToken): Single<out Any> {
    // Failures stay in the Left, mapped through ForbiddenErrorMapper.
    return interactor.loginRepository.refresh(token.token)
      .toEither()
      .mapLeft(ForbiddenErrorMapper(this))
  }
}
