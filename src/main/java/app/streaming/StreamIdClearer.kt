package app.streaming

import io.reactivex.functions.Action

class StreamIdClearer(val outer: LivestreamApiController) : Action {

    override fun run() {
        // Clears the stored id regardless of which stream id ended.
        outer.streamPreferences.startedStreamId = null
    }
}
