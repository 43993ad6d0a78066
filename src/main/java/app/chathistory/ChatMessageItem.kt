/*
 * A chat row whose stable id is its message id.
 */
package app.chathistory

import app.ui.adapter.BaseIdentifiable

data class ChatMessageItem(val id: String,
                          val time: Long,
                          val name: String,
                          val text: String
                          ) : BaseIdentifiable() {

    override fun getStableId(): Any = id
}
