/*
 * Turns a network error into a wait: networkStatusReplay mapped through IsOnlineMapper, skipping
 * the first replayed status, passed through passIfTrueObservable and ending after one item.
 */
package app.firebase.auth

import app.error.AppError
import app.network.IsOnlineMapper
import app.network.error.passIfTrueObservable
import io.reactivex.Observable
import io.reactivex.functions.Function

class OnlineStatusWaiter(
	private val loginController: LoginController
) : Function<AppError, Observable<Boolean>> {
	override fun apply(t: AppError): Observable<Boolean> {
		return loginController.networkStatusManager.networkStatusReplay
				.map(IsOnlineMapper)
				.skip(1)
				.let { passIfTrueObservable(it) }
				.take(1)
	}
}
