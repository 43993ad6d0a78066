package app.livestream3

import io.reactivex.functions.Predicate
import app.livestream3.VideoQuality as Quality

/**
 * Passes only AUTO, so choosing a fixed quality never restarts the bitrate state.
 */
internal val AutoQualityFilter: Predicate<Quality> =
    Predicate { q -> q == Quality.AUTO }
