package app.livestream3

import io.reactivex.functions.Function
import app.livestream3.LivestreamEvent2 as RtmpEvent

/**
 * The cast cannot fail here, because LiveConnectionSuccessFilter passes only ConnectionSuccess.
 */
internal val LiveConnectionSuccessCaster: Function<RtmpEvent, RtmpEvent.ConnectionSuccess> =
    Function { e -> e as RtmpEvent.ConnectionSuccess }
