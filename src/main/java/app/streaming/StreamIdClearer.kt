/*
 * An Action that sets the controller's stored started stream id to null.
 */
package app.streaming

import io.reactivex.functions.Action

class StreamIdClearer(val apiController: LivestreamApiController) : Action {

    override fun run() {
        apiController.streamPreferences.startedStreamId = null
    }
}
