package app.livestream3

class StreamIdClearer(val outer: LivestreamApiController) : y.a.g0.a {

    override fun run() {
        // Clears the stored id regardless of which stream id ended.
        outer.streamPreferences.startedStreamId = null
    }
}
