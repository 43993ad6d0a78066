package app.firebase.auth

import app.error.AppError
import app.network.ConnectivityMonitor
import app.network.error.onlyError
import app.network.error.switchMapRightWithEither
import com.google.firebase.FirebaseNetworkException
import io.reactivex.plugins.RxJavaPlugins
import java.net.UnknownHostException

/**
 * Retries login after network-type failures once connectivity changes; subclasses supply the
 * sign-in flow itself.
 */
abstract class LoginController(
	private val networkScheduler: y.a.x_2,
	rxAuth: AuthDependencies,
	val networkStatusManager: ConnectivityMonitor
) {
	/**
	 * Each onNext here starts a new login pass.
	 */
	private val loginTrigger = y.a.l0.c<Unit>()

	// Replays the latest login result and connects on the first subscriber
	private val loginFlow: y.a.f<w.b.a<AppError, Unit>> = RxJavaPlugins.onAssembly(y.a.h0.e.b.b(loginTrigger.D(networkScheduler)
			.P {
				createLoginFlow()
			}
			.switchMapRightWithEither { signInSucceeded ->
				y.a.f.k(AuthStateEmitter(rxAuth), y.a.a.LATEST)
						.J(w.b.a.b(signInSucceeded))
			}
			.G(1), 1, y.a.h0.b.a.d))

	private val loginObservable: y.a.p_2<AppError> = loginFlow.onlyError().U()
			.filter(NetworkErrorPredicate)

	/**
	 * Wired in the constructor, so retries follow every later trigger.
	 */
	init {
		loginObservable.switchMap(OnlineStatusWaiter(this))
				.subscribe(LoginTriggerConsumer(this))
	}

	fun triggerLogin() = loginTrigger.onNext(Unit)

	abstract fun createLoginFlow(): y.a.f<w.b.a<AppError, Unit>>

	/**
	 * Matches network or unknown-host errors, directly or as the immediate cause; deeper causes
	 * don't match.
	 */
	private object NetworkErrorPredicate : y.a.g0.p_2<AppError> {
		override fun a(t: AppError): Boolean {
			val ex = t.throwable
			return ex is FirebaseNetworkException ||
					ex is UnknownHostException ||
					ex?.cause is FirebaseNetworkException ||
					ex?.cause is UnknownHostException
		}
	}
}
