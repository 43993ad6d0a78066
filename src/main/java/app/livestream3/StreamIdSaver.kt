package app.livestream3

class StreamIdSaver(val outer: LivestreamApiController, val streamId: String) : y.a.g0.a {

    /**
     * Replaces any previously stored started stream id with this one.
     */
    override fun run() {
        outer.streamPreferences.startedStreamId = streamId
    }
}
