package app.chathistory

import app.ui.viewholder.PlaceholderItem

/**
 * A single shared instance, emitted by ChatItemsMapper when a chat has no messages.
 */
object EmptyChatItem : PlaceholderItem()
