package app.ui.support.rx

import io.reactivex.functions.Predicate

/**
 * The private constructor limits kinds to 0 and 1, so the throwing branch cannot be reached.
 */
class ResultPredicate private constructor(private val kind: Int) : Predicate<Any> {

    override fun test(o: Any): Boolean {
        return when (kind) {
            0 -> (o as w.b.a<*, *>).b()
            1 -> (o as w.b.a<*, *>).a()
            else -> throw NullPointerException()
        }
    }

    companion object {
        val IS_RIGHT = ResultPredicate(0)
        val IS_LEFT = ResultPredicate(1)
    }
}
