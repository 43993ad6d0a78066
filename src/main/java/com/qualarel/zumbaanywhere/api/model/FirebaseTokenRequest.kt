/*
 * Pairs a non-null user id with an app name in one immutable value.
 */
package com.qualarel.zumbaanywhere.api.model

data class FirebaseTokenRequest(
    val userId: String,
    val appName: String
)
