/*
 * Subtracts tick times 1000 from endTime: endTime 60000 and tick 5 give 55000.
 */
package app.livestream

import io.reactivex.functions.Function

class TimeLeftMapper constructor(val endTime: Long) : Function<Long, Long> {

    override fun apply(t: Long): Long {
        return (endTime - t * 1000)
    }
}
