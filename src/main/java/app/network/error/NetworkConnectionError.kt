/*
 * Wraps an IOException as an AppError, with data-class equality on it.
 */
package app.network.error

import app.error.AppError
import java.io.IOException

data class NetworkConnectionError(override val throwable: IOException) : AppError()
