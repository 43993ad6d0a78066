package app.auth.login

import app.auth.model.LoginResponse

/**
 * Used to save login response in the token repository
 * */
class LoginResponseSaver(
  private val interactor: LoginInteractor
) : (LoginResponse) -> LoginResponse {

  /**
   * Returns its input unchanged so it can sit inside mapRight, saving as a side effect.
   */
  override fun invoke(loginResponse: LoginResponse): LoginResponse {
    interactor.tokenRepository.saveLogin(loginResponse)
    return loginResponse
  }
}
