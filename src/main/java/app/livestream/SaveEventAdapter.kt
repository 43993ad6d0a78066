/*
 * Exposes the creator as a function passing each Either status, of any types, to saveEvent.
 */
package app.livestream

import arrow.core.Either
import com.qualarel.zumbaanywhere.firebase.db.model.LivestreamEventCreator

class SaveEventAdapter(private val creator: LivestreamEventCreator) : (Either<*, *>) -> Unit {
    override fun invoke(status: Either<*, *>) = creator.saveEvent(status)
}
