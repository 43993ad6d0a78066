package app.streaming

import io.reactivex.functions.Action

class StreamIdSaver(val outer: LivestreamApiController, val streamId: String) : Action {

    /**
     * Replaces any previously stored started stream id with this one.
     */
    override fun run() {
        outer.streamPreferences.startedStreamId = streamId
    }
}
