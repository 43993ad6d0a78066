/*
 * Holds a feedback flag and a minimum day count, both non-null.
 */
package com.qualarel.zumbaanywhere.api.model

data class Review(
        val hasGivenFeedback: Boolean,
        val minimumDaysBeforeFeedback: Int
)
