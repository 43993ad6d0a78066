/*
 * Shows the fixed empty-chat layout for the EmptyChatItem placeholder.
 */
package app.chathistory

import android.view.View
import app.ui.adapter.BaseDifferenceAdapter
import app.ui.viewholder.BaseViewHolder
import com.meldetor.zinrecord.R

class EmptyChatAdapter :
        BaseDifferenceAdapter<EmptyChatItem>(
                R.layout.item_empty_chat,
                EmptyChatItem::class,
                ::EmptyChatViewHolder) {

    /**
     * No binding is done, since the layout has no per-item content.
     */
    class EmptyChatViewHolder(viewItem: View) : BaseViewHolder<EmptyChatItem>(viewItem)
}
