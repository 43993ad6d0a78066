package app.livestream3

import io.reactivex.functions.Predicate

/** Predicates for "connection success" events. */
internal val ConnectionSuccessFilter: Predicate<RtmpEvent> =
    Predicate { e -> e is RtmpEvent.ConnectionSuccess }
