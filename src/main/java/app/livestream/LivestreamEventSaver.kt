/*
 * Lets a plain function hand each mapped result, either an error or event metadata, straight to
 * the event creator for saving.
 */
package app.livestream

import arrow.core.Either
import com.qualarel.zumbaanywhere.firebase.db.model.LivestreamEventCreator
import com.qualarel.zumbaanywhere.firebase.db.model.LivestreamEventMetadata

class LivestreamEventSaver(private val creator: LivestreamEventCreator) :
        (Either<Throwable, LivestreamEventMetadata>) -> Unit {
    override operator fun invoke(result: Either<Throwable, LivestreamEventMetadata>) {
        creator.saveEvent(result)
    }
}
