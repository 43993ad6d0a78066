/*
 * Runs the auth IPC service, taking its token store and logger lazily from the holder's dependency
 * component; the subscriptions it holds are cleared on destroy.
 */
package com.meldetor.auth.ipcservice

import app.ipc.auth.AuthServiceBase
import app.auth.component.AuthComponentHolder
import io.reactivex.disposables.CompositeDisposable

class AuthIpcService : AuthServiceBase() {

    /**
     * A Lazy object itself, not a delegate, so callers read tokenStore.value.
     */
    val tokenStore = lazy { AuthComponentHolder.authDependencyComponent.getTokenStore() }
    /** The logger the token requests report their failures to. */
    val logger by lazy { AuthComponentHolder.authDependencyComponent.getLogger() }
    val disposables = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }
}
