/*
 * Logs every reaction error under the ReactionsNode tag, including network failures, with no
 * filtering.
 */
package app.livestream.attendees

import app.error.AppError
import app.network.error.logErrorWithDefaults

object ReactionsErrorLogger : Function1<AppError, Unit> {
    override fun invoke(error: AppError) {
        logErrorWithDefaults("ReactionsNode", "Error when fetching emojis: " + error)
    }
}
