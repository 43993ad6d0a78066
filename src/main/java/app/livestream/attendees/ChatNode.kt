/*
 * Holds a FirebaseNodeRepository; ChatMessagesMapper uses an instance as its receiver scope.
 */
package app.livestream.attendees

import app.database.FirebaseNodeRepository

class ChatNode(val firebaseNode: FirebaseNodeRepository) {

    companion object {
    }

}
