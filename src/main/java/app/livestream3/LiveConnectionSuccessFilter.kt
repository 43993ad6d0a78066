package app.livestream3

import io.reactivex.functions.Predicate
import app.livestream3.LivestreamEvent2 as RtmpEvent

/**
 * Same test as ConnectionSuccessFilter. This one feeds the bitrate pipeline.
 */
internal val LiveConnectionSuccessFilter: Predicate<RtmpEvent> =
    Predicate { it is RtmpEvent.ConnectionSuccess }
