package app.livestream.attendees

import app.database.FirebaseNodeRepository
import com.qualarel.zumbaanywhere.firebase.db.model.LivestreamWatcher
import com.google.firebase.database.DataSnapshot

class AttendeesNodeHelper(val firebaseNode: FirebaseNodeRepository) {

    /**
     * Example: node("e1", "u7") gives "attendees/e1/u7".
     */
    fun node(eventId: String, userId: String) = "attendees/$eventId/$userId"

    val database: FirebaseNodeRepository get() = firebaseNode

    /**
     * The path of a class's child node, e.g. attendees/{classId}/watchers.
     */
    fun classChildPath(classId: String, child: String) = node(classId, child)

    /**
     * Throws when the snapshot holds no value; WatchersFetcher calls it inside
     * attemptWithDefaults.
     */
    fun parse(data: DataSnapshot) = data.getValue(LivestreamWatcher::class.java)!!
}
