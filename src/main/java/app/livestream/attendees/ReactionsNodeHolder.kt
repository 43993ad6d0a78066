/*
 * Holds the FirebaseNodeRepository; ReactionFetcher receives an instance in its constructor.
 */
package app.livestream.attendees

import app.database.FirebaseNodeRepository

class ReactionsNodeHolder(val firebaseNode: FirebaseNodeRepository)
