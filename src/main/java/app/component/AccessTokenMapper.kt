/*
 * RxJava mapping function that pulls the access token out of a login response; the companion holds
 * one shared instance.
 */
package app.component

import com.qualarel.zumbaanywhere.api.model.LoginResponse
import io.reactivex.functions.Function

internal class AccessTokenMapper : Function<LoginResponse, String> {
    override fun apply(loginResponse: LoginResponse): String {
        return loginResponse.accessToken
    }

    companion object {
        val accessTokenMapper = AccessTokenMapper()
    }
}
