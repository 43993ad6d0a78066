/*
 * Discards an Option's contents and maps it to Unit for Rx chains.
 */
package app.calendar

import arrow.core.Option
import io.reactivex.functions.Function

object UnitMapper : Function<Option<*>, Unit> {
    override fun apply(t: Option<*>) {
    }
}
