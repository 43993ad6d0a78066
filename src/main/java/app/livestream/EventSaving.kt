package app.livestream

import app.error.AppError
import app.network.error.toDefaultError
import arrow.core.Either
import com.qualarel.zumbaanywhere.firebase.db.model.LivestreamEventCreator
import com.qualarel.zumbaanywhere.firebase.db.model.LivestreamEventMetadata

/**
 * Saves an event result whose failure is a Throwable: the failure is classified as an AppError.
 */
fun LivestreamEventCreator.saveEvent(result: Either<Throwable, LivestreamEventMetadata>) =
        saveEvent(result.mapLeft { it.toDefaultError() })

/**
 * Saves an event result of unknown types: a Right must hold LivestreamEventMetadata; a Left that
 * is not already an AppError is classified from its Throwable.
 */
@JvmName("saveAnyEvent")
fun LivestreamEventCreator.saveEvent(result: Either<*, *>) = saveEvent(
        result.bimap({ left -> left as? AppError ?: (left as Throwable).toDefaultError() },
                { right -> right as LivestreamEventMetadata }))
