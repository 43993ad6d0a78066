package app.auth.api

import app.auth.model.LoginResponse
import app.auth.model.TokenResult
import io.reactivex.Single

interface TokenStore {
    fun getToken(): Single<TokenResult>
    /**
     * Takes a LoginResponse, the same type AuthClient login and loginFacebook return.
     */
    fun saveLogin(login: LoginResponse)
}
