package app.auth.transform

import app.error.AppError

/**
 * Only w.b.a.b emits its h; w.b.a.a_2 yields y.a.f.o().
 */
object AuthSuccessToFlowableMapper : y.a.g0.o<w.b.a<*, AppError>, y.a.f<AppError>> {
	override fun apply(t: w.b.a<*, AppError>): y.a.f<AppError> = when (t) {
		is w.b.a.b -> y.a.f.y(t.h)
		is w.b.a.a_2 -> y.a.f.o<AppError>()
	}
}
