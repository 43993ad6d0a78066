package app.streaming

import io.reactivex.functions.Function
import app.streaming.LivestreamEvent2 as RtmpEvent

/** Cast "connection success" events to ConnectionSuccess type.*/
internal val ConnectionSuccessCaster: Function<RtmpEvent, RtmpEvent.ConnectionSuccess> =
    Function { e -> e as RtmpEvent.ConnectionSuccess }
