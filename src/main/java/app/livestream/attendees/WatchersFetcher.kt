package app.livestream.attendees

import app.database.ChildEvent
import app.network.error.safeToolCall

class WatchersFetcher(private val helper: AttendeesNodeHelper) : Function1<ChildEvent, Any> {
    /**
     * Keeps the Added/Removed kind and swaps the raw snapshot for a parsed watcher, inside
     * attemptWithDefaults.
     */
    override fun invoke(event: ChildEvent) = safeToolCall({
        when(event) {
            is ChildEvent.Added -> ChildEvent.Added(helper.parse(event.data))
            is ChildEvent.Removed -> ChildEvent.Removed(helper.parse(event.data))
        }
    })
}
