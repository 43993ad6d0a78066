/*
 * Response holding a single integer id for feedback.
 */
package com.qualarel.zumbaanywhere.api.model

data class FeedbackResponse(
    val id: Int
)
