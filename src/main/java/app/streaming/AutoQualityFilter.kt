/*
 * Passes only AUTO selections, which restart the bitrate network monitor.
 */
package app.streaming

import io.reactivex.functions.Predicate

internal val AutoQualityFilter: Predicate<VideoQuality> =
    Predicate { q -> q == VideoQuality.AUTO }
