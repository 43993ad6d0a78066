/*
 * An API failure for an IOException, which it exposes as its error.
 */
package app.ipc.error

import java.io.IOException

data class NetworkConnectionError(private val throwable: IOException) : ApiFailure() {

    override val error: Throwable
        get() = throwable
}
