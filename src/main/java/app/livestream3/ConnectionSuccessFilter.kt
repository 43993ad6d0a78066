package app.livestream3

object ConnectionSuccessFilter : y.a.g0.p_2<Any> {
    /**
     * Lets only ConnectionSuccess events through so the mapper's cast cannot fail.
     */
    override fun a(networkState: Any): Boolean {
        return networkState is LivestreamEvent2.ConnectionSuccess
    }
}
