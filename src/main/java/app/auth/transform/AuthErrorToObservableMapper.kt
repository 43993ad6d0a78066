package app.auth.transform

import app.error.AppError

/**
 * w.b.a.b becomes an empty stream; only w.b.a.a_2 emits its h.
 */
object AuthErrorToObservableMapper : y.a.g0.o<w.b.a<AppError, *>, y.a.p_2<*>> {
	override fun apply(t: w.b.a<AppError, *>): y.a.p_2<*> = when (t) {
		is w.b.a.b -> y.a.p_2.empty<Any>()
		is w.b.a.a_2 -> y.a.p_2.just(t.h)
	}
}
