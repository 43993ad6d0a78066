/*
 * Declares a source that fetches the current user's details as a single asynchronous result.
 */
package app.auth.api

import app.auth.model.UserResponse
import io.reactivex.Single

interface UserProvider {

    fun getUser(): Single<UserResponse>

}
