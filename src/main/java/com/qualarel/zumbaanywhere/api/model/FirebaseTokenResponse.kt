/*
 * Wraps a single non-null token string, with data-class equality and copy.
 */
package com.qualarel.zumbaanywhere.api.model

data class FirebaseTokenResponse(
    val token: String
)
