/*
 * Takes a list of permitted callers and reports whether this caller is in it. The check uses
 * CallerInfo equality and calls exactly one of two callback methods.
 */
package app.auth.stream

import app.ipc.auth.AuthCallback
import app.ipc.auth.CallerInfo
import io.reactivex.functions.Consumer

class MembershipConsumer<T>(val item: CallerInfo, private val handler: AuthCallback) : Consumer<T> {
    override fun accept(t: T) {
        val trustedCallers = t as List<CallerInfo>
        if (trustedCallers.contains(item)) handler.onAuthorized() else handler.onUnauthorized()
    }
}
