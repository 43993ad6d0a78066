package app.auth.api

import app.auth.model.LoginResponse
import io.reactivex.Single

interface AuthClient {

    fun login(username: String): Single<LoginResponse>

    fun loginWithCredentials(login: String, password: String): Single<LoginResponse>

    /**
     * Refreshing yields a full LoginResponse, so it includes a non-null refresh token.
     */
    fun refresh(refreshToken: String): Single<LoginResponse>

}
