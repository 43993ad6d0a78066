/*
 * Feedback payload whose defaults fill in the app version, the platform and device details from
 * android.os.Build.
 */
package com.qualarel.zumbaanywhere.api.model

import android.os.Build

/**
 * The default deviceModel joins the manufacturer and the model with no separator.
 */
data class Feedback(
    val message: String? = null,
    val appVersion: String = "1.3.1",
    val platform: String = "Android",
    val osVersion: String = Build.VERSION.SDK_INT.toString(),
    val deviceModel: String? = Build.MANUFACTURER + Build.MODEL,
    val likedApp: Boolean? = null
)
