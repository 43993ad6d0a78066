/*
 * Wraps a LivestreamManager Provider with a nullable livestream field.
 */
package app.streaming

import javax.inject.Provider

class LivestreamProvider(val provider: Provider<LivestreamManager>) {
    /**
     * Stays null until it is assigned.
     */
    var livestream: LivestreamManager? = null
}
