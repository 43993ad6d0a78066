package app.auth.transform

import app.error.AppError

/**
 * Mirror of the error mapper: only w.b.a.b emits h.
 */
object AuthSuccessToObservableMapper : y.a.g0.o<w.b.a<*, AppError>, y.a.p_2<Any>> {
	override fun apply(t: w.b.a<*, AppError>): y.a.p_2<Any> = when (t) {
		is w.b.a.b -> y.a.p_2.just(t.h)
		is w.b.a.a_2 -> y.a.p_2.empty<Any>()
	}
}
