package app.auth.api

import app.auth.model.LoginResponse
import io.reactivex.Single

interface AuthClient {

    fun loginCrossApp(token: String): Single<LoginResponse>

    fun loginWithCredentials(login: String, password: String): Single<LoginResponse>

    /**
     * loginFacebook yields a full LoginResponse, so it includes a non-null refresh token.
     */
    fun loginFacebook(facebookToken: String): Single<LoginResponse>

}
