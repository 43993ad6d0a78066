package app.auth.api

import app.auth.model.LoginResponse
import app.auth.model2.TokenResult
import y.a.y_2

interface TokenStore {
    fun getToken(): y_2<TokenResult>
    /**
     * Takes a LoginResponse, the same type AuthClient login and refresh return.
     */
    fun saveLogin(login: LoginResponse)
}
