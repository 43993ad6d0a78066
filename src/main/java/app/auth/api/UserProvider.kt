package app.auth.api

import app.auth.model.UserResponse
import y.a.y_2

interface UserProvider {

    /**
     * Consumers must handle nullable firstName, benefits and avatarUrl in the result.
     */
    fun getUser(): y_2<UserResponse>

}
