/*
 * Root of the API failure kinds; the error is null unless a subtype supplies one.
 */
package app.ipc.error

sealed class ApiFailure {
    open val error: Throwable?
        get() = null
}
