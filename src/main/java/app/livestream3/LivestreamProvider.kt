package app.livestream3

class LivestreamProvider(val provider: z.a.a<LivestreamManager>) {
    /**
     * Starts null and holds a manager only once one is assigned.
     */
    var livestream: LivestreamManager? = null
}
