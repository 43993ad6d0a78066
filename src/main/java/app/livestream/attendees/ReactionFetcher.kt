/*
 * Builds a Reaction from an Added event by position: child 1 is the emoji string and child 2 is
 * the count. Child 0 is ignored. Too few children or null values throw inside safeToolCall.
 */
package app.livestream.attendees

import app.database.ChildEvent
import app.error.AppError
import arrow.core.Either
import com.google.firebase.database.DataSnapshot
import app.network.error.safeToolCall

class ReactionFetcher(private val holder: ReactionsNodeHolder) : Function1<ChildEvent.Added<DataSnapshot>, Either<AppError, Reaction>> {
    override fun invoke(event: ChildEvent.Added<DataSnapshot>) = safeToolCall({
        val children = event.data.children.toList()
        val emojiUtf = children[1].getValue(String::class.java)!!
        val count = children[2].getValue(Int::class.java)!!
        Reaction(emojiUtf, count)
    })
}
