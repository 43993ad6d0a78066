/*
 * Holds nullable title, message and cta strings; defaults give the no-argument constructor
 * deserialization needs.
 */
package com.qualarel.zumbaanywhere.firebase.db.model

import java.io.Serializable

data class Message(val title: String? = null,
                   val message: String? = null,
                   val cta: String? = null): Serializable
