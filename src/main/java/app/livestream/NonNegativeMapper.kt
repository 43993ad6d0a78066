package app.livestream

import io.reactivex.functions.Function

/**
 * Clamps negative values to zero: -250 becomes 0, while 250 stays 250.
 */
object NonNegativeMapper : Function<Long, Long> {
    override fun apply(it: Long): Long {
        return if (it >= 0) it else 0
    }
}
