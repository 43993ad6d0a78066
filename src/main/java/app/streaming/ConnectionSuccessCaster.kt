package app.streaming

import io.reactivex.functions.Function

/** Cast "connection success" events to ConnectionSuccess type.*/
internal val ConnectionSuccessCaster: Function<RtmpEvent, RtmpEvent.ConnectionSuccess> =
    Function { e -> e as RtmpEvent.ConnectionSuccess }
