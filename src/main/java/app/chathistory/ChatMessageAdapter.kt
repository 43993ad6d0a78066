/*
 * Shows one chat message as the sender's name in bold followed by the text, with the message time
 * beneath in a twelve-hour clock format.
 */
package app.chathistory

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import app.ui.adapter.BaseDifferenceAdapter
import app.ui.viewholder.BaseViewHolder
import com.meldetor.zinrecord.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChatMessageAdapter :
        BaseDifferenceAdapter<ChatMessageItem>(
                R.layout.item_chat_message,
                ChatMessageItem::class,
                ::ChatMessageViewHolder) {

    class ChatMessageViewHolder(itemView: View) : BaseViewHolder<ChatMessageItem>(itemView) {

        override fun onBindItem(item: ChatMessageItem) {
            val spannableString = SpannableStringBuilder()
            // Arguments are evaluated left to right, so the start is 0 before the append and the
            // end is the name's length after it. For "Ana" this bolds 0..3. Because the span is
            // INCLUSIVE_EXCLUSIVE, the text appended next is not bold.
            spannableString.setSpan(StyleSpan(Typeface.BOLD), spannableString.length, spannableString.append(item.name).length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val comment = spannableString.append("  ${item.text}")
            itemView.findViewById<TextView>(R.id.chat_message_message).text = comment
            // item.time is read as epoch milliseconds and formatted in the device's zone and
            // locale.
            itemView.findViewById<TextView>(R.id.chat_message_time).text = SimpleDateFormat("h:mm a", Locale.getDefault()).format(Date(item.time))
        }
    }

}
