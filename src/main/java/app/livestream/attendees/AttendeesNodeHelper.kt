package app.livestream.attendees

import app.database.FirebaseNodeRepository
import com.qualarel.zumbaanywhere.firebase.db.model.LivestreamWatcher
import com.google.firebase.database.DataSnapshot

class AttendeesNodeHelper(val firebaseNode: FirebaseNodeRepository) {

    /**
     * The path of a class's child node: classChildPath("e1", "watchers") gives
     * "attendees/e1/watchers".
     */
    fun classChildPath(classId: String, child: String) = "attendees/$classId/$child"

    /**
     * Throws when the snapshot holds no value; WatchersFetcher calls it inside
     * safeToolCall.
     */
    fun parse(data: DataSnapshot) = data.getValue(LivestreamWatcher::class.java)!!
}
