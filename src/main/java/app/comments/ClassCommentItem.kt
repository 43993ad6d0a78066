package app.comments

import app.ui.adapter.BaseIdentifiable

data class ClassCommentItem(
        val name: String,
        val text: String
) : BaseIdentifiable() {

    // Item id derived from the comment's content
    override fun getStableId(): Any {
        // Identical name and text give the same value, and so do ("ab", "c") and ("a", "bc").
        return (name + text).hashCode().toLong()
    }
}
