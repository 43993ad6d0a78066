/*
 * Unwraps an Option in a stream, substituting the fixed constructor value whenever the Option is
 * None.
 */
package app.auth.transform

import arrow.core.Option
import arrow.core.getOrElse
import io.reactivex.functions.Function

class ResultWithValueMapper<W : Any?>(private val value: W) : Function<Option<W>, W> {
	override fun apply(authState: Option<W>): W = authState.getOrElse { value }
}
