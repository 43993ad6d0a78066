/*
 * Carries a single link string for a class.
 */
package com.qualarel.zumbaanywhere.api.model

data class ClassLink(
    val link: String
)
