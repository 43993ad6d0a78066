/*
 * Sorts HTTP failures into named kinds, and each kind exposes its HttpFailure as a non-null error.
 */
package app.ipc.error

/**
 * Sealed, so a when over these eight subclasses is exhaustive without an else branch.
 */
sealed class ResultError(private val throwable: HttpFailure) : ApiFailure() {
    override val error: Throwable
        get() = throwable

    class BadRequest(throwable: HttpFailure) : ResultError(throwable)

    class Unauthorized(throwable: HttpFailure) : ResultError(throwable)

    class Forbidden(throwable: HttpFailure) : ResultError(throwable)

    class NotFound(throwable: HttpFailure) : ResultError(throwable)

    class Conflict(throwable: HttpFailure) : ResultError(throwable)

    class UnprocessableEntity(throwable: HttpFailure) : ResultError(throwable)

    class ServerError(throwable: HttpFailure) : ResultError(throwable)

    class ServiceUnavailable(throwable: HttpFailure) : ResultError(throwable)
}
