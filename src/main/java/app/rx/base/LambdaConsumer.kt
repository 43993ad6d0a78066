/*
 * Adapts a Kotlin function to RxJava's Consumer by forwarding each value.
 */
package app.rx.base

import io.reactivex.functions.Consumer

class LambdaConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {

    override fun accept(value: T) {
        function.invoke(value)
    }

}
