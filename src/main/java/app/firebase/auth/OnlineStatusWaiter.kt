package app.firebase.auth

import app.error.AppError
import app.network.InvertBooleanMapper
import app.network.error.passIfTrueObservable

class OnlineStatusWaiter(
	private val loginController: LoginController
) : y.a.g0.o<AppError, y.a.p_2<Boolean>> {
	/**
	 * Skips the replayed current status, then emits once on the first inverted status that passes.
	 */
	override fun apply(t: AppError): y.a.p_2<Boolean> {
		val networkStatusManager = loginController.networkStatusManager
		return networkStatusManager.networkStatusReplay
				.map(InvertBooleanMapper)
				.skip(1)
				.passIfTrueObservable()
				.take(1)
	}
}
