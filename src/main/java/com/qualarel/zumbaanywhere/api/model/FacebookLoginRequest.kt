/*
 * Request body that sends a Facebook token together with the client id, secret and scope.
 */
package com.qualarel.zumbaanywhere.api.model

data class FacebookLoginRequest(
    val facebookToken: String,
    val clientId: String,
    val clientSecret: String,
    val scope: String
)
