/*
 * Holds an access token, its expiry as an Int, and a refresh token.
 */
package com.qualarel.zumbaanywhere.api.model

data class LoginResponse(
    val accessToken: String,
    val expiresIn: Int,
    val refreshToken: String
)
