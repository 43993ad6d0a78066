/*
 * Wraps a plain Kotlin function as an RxJava Consumer, calling it for each item.
 */
package app.livestream

import io.reactivex.functions.Consumer

class ConsumerAdapter<T>(private val action: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        action.invoke(t)
    }
}
