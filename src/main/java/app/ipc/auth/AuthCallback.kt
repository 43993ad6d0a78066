/*
 * Callback that receives the outcome of checking a caller: unauthorized, authorized or failed.
 */
package app.ipc.auth

interface AuthCallback {
    fun onUnauthorized()
    fun onAuthorized()
    fun onError(error: Throwable)
}
