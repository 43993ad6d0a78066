package app.streaming

import io.reactivex.functions.Predicate
import app.streaming.VideoQuality as Quality

/**
 * Passes only AUTO, so choosing a fixed quality never restarts the bitrate state.
 */
internal val AutoQualityFilter: Predicate<Quality> =
    Predicate { q -> q == Quality.AUTO }
