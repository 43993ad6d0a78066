/*
 * Sends a Facebook token's string to the login repository and converts the reply with toEither.
 * ForbiddenErrorMapper then turns a 403 ErrorResponse failure into a dismissed login.
 */
package app.auth.login

import com.facebook.AccessToken
import app.network.error.mapLeft
import app.network.error.toEither
import io.reactivex.Single
import app.auth.model.LoginResponse
import app.error.AppError
import arrow.core.Either

/**
 * Used to log in with a Facebook access token
 * */
class TokenExchanger(
  private val interactor: LoginInteractor
) : (AccessToken) -> Single<Either<AppError, LoginResponse>> {

  override fun invoke(token: AccessToken): Single<Either<AppError, LoginResponse>> {
    return interactor.loginRepository.loginFacebook(token.token)
      .toEither()
      .mapLeft(ForbiddenErrorMapper(this))
  }
}
