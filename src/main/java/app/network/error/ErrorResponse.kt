package app.network.error

/**
 * An HTTP error response, as HttpException.toHttpError classifies it by status code. Being an
 * HttpError, each case exposes the wrapped HttpThrowable (code, url, message) as throwable, and
 * getErrorMessage reads the server's error body through it. The cases name this class in full:
 * inside its body the bare name would be HttpError's nested ErrorResponse.
 */
sealed class ErrorResponse(httpError: HttpThrowable) : HttpError(httpError) {
  class Unauthorized(httpError: HttpThrowable) : app.network.error.ErrorResponse(httpError)
  class Forbidden(httpError: HttpThrowable) : app.network.error.ErrorResponse(httpError)
  class NotFound(httpError: HttpThrowable) : app.network.error.ErrorResponse(httpError)
  class Conflict(httpError: HttpThrowable) : app.network.error.ErrorResponse(httpError)
  class NotAcceptable(httpError: HttpThrowable) : app.network.error.ErrorResponse(httpError)
  class BadRequest(httpError: HttpThrowable) : app.network.error.ErrorResponse(httpError)
  class ServerError(httpError: HttpThrowable) : app.network.error.ErrorResponse(httpError)
  class Other(httpError: HttpThrowable) : app.network.error.ErrorResponse(httpError)
}
