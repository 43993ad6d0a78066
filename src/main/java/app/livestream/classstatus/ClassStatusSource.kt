/*
 * Exposes a FirebaseNodeRepository as a public property and declares no other members.
 */
package app.livestream.classstatus

import app.database.FirebaseNodeRepository

class ClassStatusSource(val firebaseNode: FirebaseNodeRepository) {

}
