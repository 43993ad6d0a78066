/*
 * Maps a snapshot to an Option of UrgentMessage. An empty node, where getValue returns null,
 * becomes None.
 */
package app.livestream.classstatus

import arrow.core.Option
import com.qualarel.zumbaanywhere.firebase.db.model.UrgentMessage
import com.google.firebase.database.DataSnapshot
import io.reactivex.functions.Function

object UrgentMessageMapper : Function<DataSnapshot, Any> {
    override fun apply(snapshot: DataSnapshot): Any = Option.fromNullable(snapshot.getValue(UrgentMessage::class.java))
}
