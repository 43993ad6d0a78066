/*
 * Describes one livestream event together with the device, app and network state when it happened,
 * and a free-form params map; userId and ipconfig may be null.
 */
package com.qualarel.zumbaanywhere.firebase.db.model

import com.qualarel.zumbaanywhere.api.model.IpConfig

data class LivestreamEvent(
    val category: String,
    val userId: String?,
    val os: String,
    val osVersion: String,
    val appVersion: String,
    val deviceModel: String,
    val action: String,
    val timestamp: Long,
    val isAppInBackground: Boolean,
    val networkType: String,
    val networkSubtype: String,
    val ipconfig: IpConfig?,
    val params: Map<String, Any>
) {
    /**
     * Fixed strings for the category and action fields, so code that sends events and code that
     * reads them use the same spelling.
     */
    companion object {
        const val CATEGORY_CONNECTION = "Connection"
        const val ACTION_CONNECTED = "Connected"
        const val ACTION_AUTH_FAILED = "AuthFailed"
        const val ACTION_DISCONNECTED = "Disconnected"
        const val ACTION_RECONNECTED = "Reconnected"
    }
}
