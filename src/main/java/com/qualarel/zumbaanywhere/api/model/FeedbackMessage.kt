/*
 * Request body carrying one feedback message string.
 */
package com.qualarel.zumbaanywhere.api.model

data class FeedbackMessage(
    val message: String
)
