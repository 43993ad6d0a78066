/*
 * Wraps any Throwable as an AppError, with data-class equality on it.
 */
package app.network.error

import app.error.AppError

data class UnknownClientError(override val throwable: Throwable) : AppError()
