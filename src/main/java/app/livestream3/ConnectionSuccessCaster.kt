package app.livestream3

import io.reactivex.functions.Function
import app.livestream3.LivestreamEvent2 as RtmpEvent

/** Cast "connection success" events to ConnectionSuccess type.*/
internal val ConnectionSuccessCaster: Function<RtmpEvent, RtmpEvent.ConnectionSuccess> =
    Function { e -> e as RtmpEvent.ConnectionSuccess }
