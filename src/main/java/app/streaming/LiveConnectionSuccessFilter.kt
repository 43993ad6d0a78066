package app.streaming

import io.reactivex.functions.Predicate
import app.streaming.LivestreamEvent2 as RtmpEvent

/**
 * Same test as ConnectionSuccessFilter. This one feeds the bitrate pipeline.
 */
internal val LiveConnectionSuccessFilter: Predicate<RtmpEvent> =
    Predicate { it is RtmpEvent.ConnectionSuccess }
