/*
 * Turns a chat snapshot into messages: each child's key becomes the message id, and its own
 * children are passed to ChatMessage.create. The list is then sorted by ChatMessageTimeComparator,
 * and attempt runs it all with ChatErrorMapper for exceptions.
 */
package app.livestream.attendees

import app.network.error.attempt
import com.qualarel.zumbaanywhere.firebase.db.model.ChatMessage
import com.google.firebase.database.DataSnapshot
import io.reactivex.functions.Function

class ChatMessagesMapper(private val chatNode: ChatNode) : Function<DataSnapshot, Any> {
    override fun apply(snapshot: DataSnapshot) = attempt({
        snapshot.children.map { childSnapshot ->
            with(chatNode) {
                val messageId = childSnapshot.key!!
                ChatMessage.create(messageId, childSnapshot.children.toList())
            }
        }
        .sortedWith(ChatMessageTimeComparator)
    }, ChatErrorMapper)
}
