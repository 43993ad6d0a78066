/*
 * Wraps a Firebase token, which Gson serializes under the JSON key external_id.
 */
package com.qualarel.zumbaanywhere.api.model

import com.google.gson.annotations.SerializedName

data class FirebaseNotificationsToken(
    @field:SerializedName("external_id")
    val firebaseToken: String
)
