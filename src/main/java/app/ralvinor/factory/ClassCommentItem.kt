package app.ralvinor.factory

import e.h.a.b

data class ClassCommentItem(
        val name: String,
        val text: String
) : b() {

    // Item id derived from the comment's content
    override fun d(): Any {
        // Identical name and text give the same value, and so do ("ab", "c") and ("a", "bc").
        return (name + text).hashCode().toLong()
    }
}
