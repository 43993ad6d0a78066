/*
 * Holds the minimum required app version, which Gson maps from the JSON key minimum.
 */
package com.qualarel.zumbaanywhere.api.model

import com.google.gson.annotations.SerializedName

data class AppVersionResponse(
    @field:SerializedName("minimum")
    val minimumRequiredVersion: String
)
