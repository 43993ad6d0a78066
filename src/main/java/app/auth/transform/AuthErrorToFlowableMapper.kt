package app.auth.transform

import app.error.AppError

/**
 * w.b.a.b yields y.a.f.o(); only w.b.a.a_2 emits its h value.
 */
object AuthErrorToFlowableMapper : y.a.g0.o<w.b.a<AppError, *>, y.a.f<*>> {
	override fun apply(t: w.b.a<AppError, *>): y.a.f<*> = when (t) {
		is w.b.a.b -> y.a.f.o<Any>()
		is w.b.a.a_2 -> y.a.f.y(t.h)
	}
}
