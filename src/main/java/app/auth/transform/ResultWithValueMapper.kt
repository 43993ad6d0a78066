package app.auth.transform

/**
 * The lambda always returns the value captured at construction.
 */
class ResultWithValueMapper<W : Any?>(private val value: W) : y.a.g0.o<w.b.t, W> {
	override fun apply(authState: w.b.t): W = v.u.a.i(authState) { value }
}
