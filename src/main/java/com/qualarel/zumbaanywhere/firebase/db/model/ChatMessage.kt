/*
 * Models a chat message and builds one from an ordered list of DataSnapshot children.
 */
package com.qualarel.zumbaanywhere.firebase.db.model

import com.google.firebase.database.DataSnapshot

data class ChatMessage(
        val id: String,
        val name: String,
        val text: String,
        val isInstructor: Boolean,
        val time: Long) {
    companion object {
        /**
         * Reads positions 1 to 4 as name, text, instructor flag and time, leaving element 0 unused
         * and taking the id from the caller; fewer than five entries or any null value throws.
         */
        fun create(id: String, elements: List<DataSnapshot>): ChatMessage {
            val name = elements[1].getValue(String::class.java)!!
            val text = elements[2].getValue(String::class.java)!!
            val isInstructor: Boolean = elements[3].getValue(Boolean::class.java)!!
            val time: Long = elements[4].getValue(Long::class.java)!!
            return ChatMessage(id, name, text, isInstructor, time)
        }
    }
}
