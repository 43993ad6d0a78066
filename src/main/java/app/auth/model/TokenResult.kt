/*
 * Serializable token details that one app returned; the expiry is in epoch milliseconds.
 */
package app.auth.model

import java.io.Serializable

data class TokenResult(
    val token: String?,
    val expireDateMs: Long,
    val appPackage: String,
    val userName: String?,
    val firstName: String?,
    val thumbnailUrl: String?
) : Serializable
