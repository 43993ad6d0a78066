/*
 * Reads a snapshot as an Int inside safeToolCall. A snapshot with no value gives 0 rather than an
 * error.
 */
package app.livestream.attendees

import app.network.error.safeToolCall
import app.error.AppError
import arrow.core.Either
import com.google.firebase.database.DataSnapshot

class WatcherCountFetcher(private val helper: AttendeesNodeHelper) : Function1<DataSnapshot, Either<AppError, Int>> {
    override fun invoke(data: DataSnapshot) = safeToolCall({
        data.getValue(Int::class.java) ?: 0
    })

}
