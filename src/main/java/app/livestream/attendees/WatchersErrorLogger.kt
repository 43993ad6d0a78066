/*
 * Logs every watcher-list error under the AttendeesNode tag, with no network filtering at all.
 */
package app.livestream.attendees

import app.error.AppError
import app.network.error.logErrorWithDefaults

object WatchersErrorLogger : Function1<AppError, Unit> {
    override fun invoke(error: AppError) {
        logErrorWithDefaults("AttendeesNode", "Error when fetching watchers: " + error)
    }
}
