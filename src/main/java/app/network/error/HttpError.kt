/*
 * A closed set of app errors that each wrap an HttpThrowable. The subclasses differ only by type,
 * so callers can pick their handling with an exhaustive when.
 */
package app.network.error

import app.error.AppError

sealed class HttpError(val httpError: HttpThrowable) : AppError() {
  class UnauthorizedError(throwable: HttpThrowable) : HttpError(throwable)
  class ForbiddenError(throwable: HttpThrowable) : HttpError(throwable)
  class NotFoundError(throwable: HttpThrowable) : HttpError(throwable)
  class BadRequestError(throwable: HttpThrowable) : HttpError(throwable)
  class ServerError(throwable: HttpThrowable) : HttpError(throwable)
  class TimeoutError(throwable: HttpThrowable) : HttpError(throwable)
  class ErrorResponse(throwable: HttpThrowable) : HttpError(throwable)
  class ValidationError(throwable: HttpThrowable) : HttpError(throwable)

  /**
   * Exposes the wrapped HttpThrowable as the AppError's throwable.
   */
  override val throwable: Throwable
    get() = httpError
}
