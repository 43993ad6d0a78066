/*
 * Declares the services the auth code takes from the host: user and token access, the auth client,
 * analytics, logging and cross-app token requests.
 */
package app.auth.component

import app.cache.log.Logger
import app.auth.client.TokenRequestManager
import app.auth.api.AuthClient
import app.auth.api.TokenStore
import app.auth.api.UserProvider
import app.auth.login.navigation.LoginAnalytics
import app.auth.login.AccessTypeMapper

/**
 * Reached through AuthComponentHolder by AuthIpcService and by AbstractLoginActivity, which passes
 * it to LoginComponentImpl.
 */
interface AuthDependencyComponent {

    fun getUserProvider(): UserProvider
    fun getAuthenticator(): AccessTypeMapper
    fun getAuthClient(): AuthClient
    fun getLoginAnalytics(): LoginAnalytics
    fun getLogger(): Logger
    fun getTokenRequestManager(): TokenRequestManager
    /**
     * AuthIpcService reads this lazily, on its first use of the token store.
     */
    fun getTokenStore(): TokenStore
}
