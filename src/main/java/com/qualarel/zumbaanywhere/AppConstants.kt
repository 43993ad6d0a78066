/*
 * Exposes strings held by the native library: each external function returns Base64 text that a
 * matching lazy property decodes as UTF-8 once and caches, so native-lib must be loaded before the
 * first read.
 */
package com.qualarel.zumbaanywhere

import android.util.Base64

object AppConstants {

    // Base64-encoded values provided by the native library
    external fun webFirebaseApiKeyEncoded(): String

    external fun webFirebaseAppIdEncoded(): String

    external fun webFirebaseDbUrlEncoded(): String

    external fun chatFirebaseDbUrlEncoded(): String

    external fun clientIdEncoded(): String

    external fun clientSecretEncoded(): String

    val webFirebaseApiKey: String by lazy { decodeValue(webFirebaseApiKeyEncoded()) }

    val webFirebaseAppId: String by lazy { decodeValue(webFirebaseAppIdEncoded()) }

    val webFirebaseDbUrl: String by lazy { decodeValue(webFirebaseDbUrlEncoded()) }

    val chatFirebaseDbUrl: String by lazy { decodeValue(chatFirebaseDbUrlEncoded()) }

    val clientId: String by lazy { decodeValue(clientIdEncoded()) }
    val clientSecret: String by lazy { decodeValue(clientSecretEncoded()) }

    /**
     * Malformed input throws IllegalArgumentException; lazy does not cache a failed initializer,
     * so the property retries on its next access.
     */
    private fun decodeValue(encodedString: String): String =
            String(Base64.decode(encodedString, Base64.DEFAULT), charset = Charsets.UTF_8)

}
