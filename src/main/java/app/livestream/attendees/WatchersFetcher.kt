package app.livestream.attendees

import app.database.ChildEvent
import app.error.AppError
import arrow.core.Either
import com.google.firebase.database.DataSnapshot
import com.qualarel.zumbaanywhere.firebase.db.model.LivestreamWatcher
import app.network.error.safeToolCall

class WatchersFetcher(private val helper: AttendeesNodeHelper) : Function1<ChildEvent<DataSnapshot>, Either<AppError, ChildEvent<LivestreamWatcher>>> {
    /**
     * Keeps the Added/Removed kind and swaps the raw snapshot for a parsed watcher, inside
     * safeToolCall.
     */
    override fun invoke(event: ChildEvent<DataSnapshot>) = safeToolCall({
        when(event) {
            is ChildEvent.Added -> ChildEvent.Added(helper.parse(event.data))
            is ChildEvent.Removed -> ChildEvent.Removed(helper.parse(event.data))
        }
    })
}
