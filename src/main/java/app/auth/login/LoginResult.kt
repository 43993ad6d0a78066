package app.auth.login

import app.error.AppError

/**
 * Event representing result of logging in.
 * */
sealed class LoginResult {

  /**
   * LoginInteractor.login never emits this value.
   */
  object Loading : LoginResult()

  /**
   * Carries the first name read from the user profile.
   */
  data class Success(val firstName: String) : LoginResult()

  object Cancelled : LoginResult()

  data class Error(val error: AppError) : LoginResult()
}
