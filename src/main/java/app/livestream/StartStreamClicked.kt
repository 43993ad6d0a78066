package app.livestream

import io.reactivex.functions.Consumer

/**
 * A start click ends a running upload speed test, so the test does not take the bandwidth the
 * stream needs.
 */
class StartStreamClicked(private val manager: LivestreamManager) : Consumer<Unit> {
    override fun accept(click: Unit) {
        manager.uploadSpeedTester.stop()
    }
}
