/*
 * Lists three stream kinds; Gson reads and writes each through its SerializedName string, not the
 * constant name.
 */
package com.qualarel.zumbaanywhere.api.model

import com.google.gson.annotations.SerializedName

enum class StreamType {
    @SerializedName("VOD")
    VOD,

    @SerializedName("Livestream")
    LIVESTREAM,

    @SerializedName("Third Party")
    THIRD_PARTY
}
