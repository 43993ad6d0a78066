/*
 * Configuration holding a single review setting of type Review.
 */
package com.qualarel.zumbaanywhere.api.model

data class Config(
    val review: Review
) {
}
