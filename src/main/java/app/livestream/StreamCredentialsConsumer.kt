/*
 * Starts an upload speed test with the speed-test URL and credentials carried by the stream
 * details.
 */
package app.livestream

import app.livestream.model.LivestreamDetails
import io.reactivex.functions.Consumer

class StreamCredentialsConsumer constructor(private val manager: LivestreamManager) : Consumer<LivestreamDetails> {
    override fun accept(details: LivestreamDetails) {
        with(manager.uploadSpeedTester) {
            // Starts an upload speed test, creating the test task on first use
            synchronized(this) {
                reset()
                if (uploadTask == null) uploadTask = createTester()
                uploadTask?.start(
                        details.speedTestStreamUrl,
                        details.speedTestUsername,
                        details.speedTestPassword)
            }
        }
    }
}
