/*
 * Clears stopPending on every notification kind, so streamReady can report true again.
 */
package app.streaming

import io.reactivex.Notification
import io.reactivex.functions.Consumer

internal class PublishingFlagReset(private val manager: LivestreamManager) : Consumer<Notification<Unit>> {

    override fun accept(notification: Notification<Unit>) {
        manager.stopPending = false
    }
}
