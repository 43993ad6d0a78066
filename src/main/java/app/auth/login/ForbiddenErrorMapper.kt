package app.auth.login

import app.login.LoginInputError
import app.error.AppError
import app.network.error.ErrorResponse

/**
 * Used to return login as dismissed when getting 403 error
 * */
class ForbiddenErrorMapper(
    private val tokenExchanger: TokenExchanger
) : (AppError) -> AppError {

  override fun invoke(failure: AppError): AppError {
    // Only an ErrorResponse with code 403 becomes Dismissed; any other failure is returned unchanged.
    return if (extractHttpCode(failure) == 403) LoginInputError.Dismissed else failure
  }

  private fun extractHttpCode(failure: AppError): Int? {
    return when(failure) {
      is ErrorResponse -> failure.httpError.code
      else -> null
    }
  }
}
