package app.streaming

import io.reactivex.functions.Predicate

/**
 * Same test as ConnectionSuccessFilter. This one feeds the bitrate pipeline.
 */
internal val LiveConnectionSuccessFilter: Predicate<RtmpEvent> =
    Predicate { it is RtmpEvent.ConnectionSuccess }
