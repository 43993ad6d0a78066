package app.firebase.database.node

import arrow.core.Option
import com.google.firebase.database.DataSnapshot
import com.qualarel.zumbaanywhere.firebase.db.model.UrgentMessage
import io.reactivex.functions.Function

/**
 * Reads the urgent notification node's value; an empty node gives None.
 */
class NotificationValueParser : Function<DataSnapshot, Option<UrgentMessage>> {
    override fun apply(snapshot: DataSnapshot): Option<UrgentMessage> =
            Option.fromNullable(snapshot.getValue(UrgentMessage::class.java))

    companion object {
        val instance = NotificationValueParser()
    }
}
