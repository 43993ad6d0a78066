package com.meldetor.auth.ipcservice

import app.ipc.auth.AuthServiceBase
import app.auth.component.AuthComponentHolder
import io.reactivex.disposables.CompositeDisposable

class AuthIpcService : AuthServiceBase() {

    /**
     * Resolved lazily, so AuthComponentHolder needs to be set before first use, not before
     * construction.
     */
    private val clientProvider by lazy { AuthComponentHolder.authDependencyComponent.getAuthIpcClient() }
    private val tokenProvider by lazy { AuthComponentHolder.authDependencyComponent.getTokenProvider() }
    private val disposables = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes pending subscriptions but leaves the container reusable.
        disposables.clear()
    }
}
