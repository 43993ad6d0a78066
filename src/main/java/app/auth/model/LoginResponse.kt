package app.auth.model

/**
 * Holds the tokens from a login; the refresh token cannot be null.
 */
data class LoginResponse(val accessToken: String, val expiresIn: Int, val refreshToken: String)
