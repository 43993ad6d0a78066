package app.auth.transform

import io.reactivex.Flowable

/**
 * Logs every value that passes, as the message lazyMessage builds from it, and passes it on
 * unchanged.
 */
fun <T> Flowable<T>.logValues(tag: String, lazyMessage: (T) -> String): Flowable<T> =
    doOnNext(LogValuesConsumer(tag, lazyMessage))
