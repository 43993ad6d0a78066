package app.livestream3

object ConnectionSuccessMapper : y.a.g0.o<Any, Any> {
    override fun apply(networkState: Any): LivestreamEvent2.ConnectionSuccess {
        // Throws ClassCastException unless ConnectionSuccessFilter runs upstream first.
        return networkState as LivestreamEvent2.ConnectionSuccess
    }
}
