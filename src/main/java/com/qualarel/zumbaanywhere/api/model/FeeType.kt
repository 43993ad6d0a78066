/*
 * Fee kinds, which Gson serializes as the strings Donation and Dropin.
 */
package com.qualarel.zumbaanywhere.api.model

import com.google.gson.annotations.SerializedName

enum class FeeType {
    @SerializedName("Donation") DONATION,
    @SerializedName("Dropin") DROPIN
}
