package app.livestream.classstatus

import com.qualarel.zumbaanywhere.firebase.db.model.UrgentMessage
import com.google.firebase.database.DataSnapshot
import io.reactivex.functions.Function

/**
 * getValue yields null when the snapshot holds no data.
 */
object UrgentMessageMapper : Function<DataSnapshot, Any> {
    override fun apply(snapshot: DataSnapshot): Any = v.u.a.q(snapshot.getValue(UrgentMessage::class.java))
}
