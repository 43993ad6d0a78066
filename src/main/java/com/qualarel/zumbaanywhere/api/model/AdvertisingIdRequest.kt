/*
 * Request body carrying a single advertiser identifier string for the API.
 */
package com.qualarel.zumbaanywhere.api.model

data class AdvertisingIdRequest(
    val advertiserId: String
)
