/*
 * Holds one online class as read from JSON; dates stay as UTC strings, and streamDuration is
 * filled from the external_stream_duration key rather than its property name.
 */
package com.qualarel.zumbaanywhere.api.model

import com.google.gson.annotations.SerializedName

/**
 * Only code, classImageUrl and videoAvailableDateUntilUtc may be null here.
 */
data class OnlineClass(
        val id: String,
        val name: String,
        val effectiveDateUtc: String,
        val price: Double,
        val priceCurrency: String,
        val code: String?,
        val link: String,
        val streamType: StreamType,
        val registrationCount: Int,
        val commentCount: Int,
        val classImageUrl: String?,
        @SerializedName("external_stream_duration")
        val streamDuration: Long,
        val videoAvailableDateUntilUtc: String?
)
