package app.streaming

import io.reactivex.functions.Function

/**
 * The cast cannot fail here, because LiveConnectionSuccessFilter passes only ConnectionSuccess.
 */
internal val LiveConnectionSuccessCaster: Function<RtmpEvent, RtmpEvent.ConnectionSuccess> =
    Function { e -> e as RtmpEvent.ConnectionSuccess }
