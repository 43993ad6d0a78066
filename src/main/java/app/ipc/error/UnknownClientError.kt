/*
 * An API failure for any other throwable, which it exposes as its error.
 */
package app.ipc.error

data class UnknownClientError(private val throwable: Throwable) : ApiFailure() {
    override val error: Throwable
        get() = throwable
}
