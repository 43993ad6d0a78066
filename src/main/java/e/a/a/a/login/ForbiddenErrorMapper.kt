package e.a.a.a.login

import app.login.LoginInputError
import com.app.core.error.ApiFailure
import app.ipc.error.ResultError

/**
 * Used to return login as dismissed when getting 403 error
 * */
class ForbiddenErrorMapper(
    private val interactor: TokenExchanger
) : (ApiFailure) -> Any {

  override fun invoke(failure: ApiFailure): Any {
    // Only a ResultError with code 403 becomes Dismissed; any other failure is returned unchanged.
    return if (extractHttpCode(failure) == 403) LoginInputError.Dismissed else failure
  }

  private fun extractHttpCode(failure: ApiFailure): Int? {
    return when(failure) {
      is ResultError -> failure.throwable.code
      else -> null
    }
  }
}
