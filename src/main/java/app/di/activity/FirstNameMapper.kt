/*
 * Maps a user response to a display name, using the username when the first name is null.
 */
package app.di.activity

import com.qualarel.zumbaanywhere.api.model.UserResponse
import io.reactivex.functions.Function

class FirstNameMapper : Function<UserResponse, String> {
    override fun apply(t: UserResponse) = t.firstName ?: t.username

    companion object {
        val instance = FirstNameMapper()
    }
}
