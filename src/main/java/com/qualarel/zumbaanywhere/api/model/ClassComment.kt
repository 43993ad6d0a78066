/*
 * A comment on a class, holding the author name, the text and an integer created value.
 */
package com.qualarel.zumbaanywhere.api.model

data class ClassComment(
    val name: String,
    val text: String,
    val created: Int
)
