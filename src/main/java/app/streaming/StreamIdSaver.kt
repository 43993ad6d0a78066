/*
 * An Action that stores the given stream id as the started stream id.
 */
package app.streaming

import io.reactivex.functions.Action

class StreamIdSaver(val apiController: LivestreamApiController, val streamId: String) : Action {

    override fun run() {
        apiController.streamPreferences.startedStreamId = streamId
    }
}
