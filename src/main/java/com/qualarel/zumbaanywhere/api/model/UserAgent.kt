/*
 * Holds a product, version and raw value, each of which may be null.
 */
package com.qualarel.zumbaanywhere.api.model

data class UserAgent(
        val product: String?,
        val version: String?,
        val rawValue: String?
)
