/*
 * Bundles a username and password with client id, client secret and scope in one immutable value.
 */
package com.qualarel.zumbaanywhere.api.model

data class LoginRequest(
    val username: String,
    val password: String,
    val clientId: String,
    val clientSecret: String,
    val scope: String
)
