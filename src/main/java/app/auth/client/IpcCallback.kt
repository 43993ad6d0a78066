/*
 * Receives each way an IPC request can end, one method per outcome.
 */
package app.auth.client

import android.os.Bundle

interface IpcCallback {
    fun onResult(result: Bundle)
    fun onError(code: Int)
    fun onException(exception: Exception)
    fun onUnknownMessage(code: Int)
    fun onAppUnavailable()
}
