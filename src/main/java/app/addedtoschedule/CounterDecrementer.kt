/*
 * Each call takes 1000 ms off the counter and ignores the second value.
 */
package app.addedtoschedule

import io.reactivex.functions.BiFunction

internal object CounterDecrementer : BiFunction<Long, Long, Long> {
	override fun apply(counter: Long, t2: Long) = counter - 1000
}
