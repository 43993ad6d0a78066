package app.auth.login

import app.auth.model.UserResponse

/**
 * Interface used to map [LoginResult] based on user response
 * */
interface AccessTypeMapper {
  /**
   * Implementations decide whether the fetched profile becomes Success, Cancelled or Error.
   */
  fun map(profile: UserResponse): LoginResult
}
