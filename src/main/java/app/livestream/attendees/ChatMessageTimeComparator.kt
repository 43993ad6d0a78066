/*
 * Orders chat messages by their time field, earliest first; ChatMessagesMapper sorts with it.
 */
package app.livestream.attendees

import com.qualarel.zumbaanywhere.firebase.db.model.ChatMessage

object ChatMessageTimeComparator : Comparator<ChatMessage> {
    override fun compare(m1: ChatMessage, m2: ChatMessage) = compareValues(m1.time, m2.time)
}
