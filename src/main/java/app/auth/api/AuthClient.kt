package app.auth.api

import app.auth.model.LoginResponse
import y.a.y_2

interface AuthClient {

    fun login(username: String): y_2<LoginResponse>

    fun loginWithCredentials(login: String, password: String): y_2<LoginResponse>

    /**
     * Refreshing yields a full LoginResponse, so it includes a non-null refresh token.
     */
    fun refresh(refreshToken: String): y_2<LoginResponse>

}
