package app.livestream

import arrow.core.Either
import com.qualarel.zumbaanywhere.firebase.db.model.LivestreamEventCreator
import com.qualarel.zumbaanywhere.firebase.db.model.LivestreamEventMetadata

class SaveEventFunction(val eventCreator: LivestreamEventCreator) :
    Function1<Either<Throwable, LivestreamEventMetadata>, Unit> {
    /**
     * Both Left failures and Right metadata are passed to saveEvent unchanged.
     */
    override fun invoke(p1: Either<Throwable, LivestreamEventMetadata>) {
        eventCreator.saveEvent(p1)
    }
}
