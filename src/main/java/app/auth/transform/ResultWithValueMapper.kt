package app.auth.transform

import io.reactivex.functions.Function

/**
 * The lambda always returns the value captured at construction.
 */
class ResultWithValueMapper<W : Any?>(private val value: W) : Function<w.b.t, W> {
	override fun apply(authState: w.b.t): W = v.u.a.i(authState) { value }
}
