/*
 * RxJava predicates that test whether an item is a Right or a Left Either. The private constructor
 * limits them to these two instances.
 */
package app.ui.support.rx

import arrow.core.Either
import io.reactivex.functions.Predicate

class ResultPredicate private constructor(private val kind: Int) : Predicate<Any> {

    override fun test(value: Any): Boolean {
        return when (kind) {
            0 -> (value as Either<*, *>).isRight()
            1 -> (value as Either<*, *>).isLeft()
            else -> throw NullPointerException()
        }
    }

    companion object {
        val IS_RIGHT = ResultPredicate(0)
        val IS_LEFT = ResultPredicate(1)
    }
}
