package e.a.a.a.login

import com.app.core.error.ApiFailure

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

  data class Error(val error: ApiFailure) : LoginResult()
}
