/*
 * Holds the full record of one online class: the summary fields, plus instructor notes, a PayPal
 * credit token, chat id, fee type and RTMP streaming settings, with a separate nullable set of
 * testing RTMP values.
 */
package com.qualarel.zumbaanywhere.api.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Implementing Serializable lets an instance go through java.io serialization; that only succeeds
 * at runtime if FeeType is serializable too.
 */
data class OnlineClassDetails(
        val id: String,
        val name: String,
        val effectiveDateUtc: String,
        val price: Double,
        val priceCurrency: String,
        val classImageUrl: String,
        val code: String,
        val instructorNotesToCustomer: String,
        val paypalCreditToken: String,
        val link: String,
        val registrationCount: Int,
        val rtmpLink: String,
        val rtmpLinkBackup: String?,
        val rtmpStreamKey: String,
        val rtmpUsername: String?,
        val rtmpPassword: String?,
        val testingRtmpLink: String?,
        val testingRtmpStreamKey: String?,
        val testingRtmpUsername: String?,
        val testingRtmpPassword: String?,
        @SerializedName("external_stream_duration")
        val streamDuration: Long,
        val chatId: String?,
        val feeType: FeeType?,
        val provider: String?
) : Serializable
