/*
 * Runs Firebase login as a replayed stream: triggerLogin pushes into a processor, each push
 * switches to the subclass's createLoginFlow on networkScheduler, and a Right result is followed
 * by auth-state updates from AuthStateEmitter. Network-type errors then wait for connectivity to
 * return and trigger login again.
 */
package app.firebase.auth

import app.error.AppError
import app.network.ConnectivityMonitor
import app.network.error.onlyErrorFlowable
import app.network.error.switchMapRightWithEither
import arrow.core.Either
import com.google.firebase.FirebaseNetworkException
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Predicate
import io.reactivex.processors.PublishProcessor
import java.net.UnknownHostException

abstract class LoginController(
	private val networkScheduler: Scheduler,
	authDependencies: AuthDependencies,
	val networkStatusManager: ConnectivityMonitor
) {
	/**
	 * Pushes arriving while loginFlow is unconnected are dropped.
	 */
	private val loginTrigger = PublishProcessor.create<Unit>()

	// Replays the latest login result and connects on the first subscriber
	private val loginFlow: Flowable<Either<AppError, Unit>> = loginTrigger.observeOn(networkScheduler)
			.switchMap {
				// switchMap drops an in-flight login when a new trigger arrives; createLoginFlow
				// runs per trigger, never during construction.
				createLoginFlow()
			}
			.switchMapRightWithEither { signInSucceeded ->
				Flowable.create(AuthStateEmitter(authDependencies), BackpressureStrategy.LATEST)
						.startWith(Either.Right(signInSucceeded))
			}
			.replay(1)
			.autoConnect()

	private val networkErrors: Observable<AppError> = loginFlow.onlyErrorFlowable().toObservable()
			.filter(NetworkErrorPredicate)

	init {
		// Subscribing here connects loginFlow through autoConnect, so triggers are received from
		// construction on.
		networkErrors.switchMap(OnlineStatusWaiter(this))
				.subscribe(LoginTriggerConsumer(this))
	}

	// The latest login result, as the node repositories wait for it
	val state: Flowable<Either<AppError, Unit>> get() = loginFlow

	fun triggerLogin() = loginTrigger.onNext(Unit)

	abstract fun createLoginFlow(): Flowable<Either<AppError, Unit>>

	/**
	 * Checks the throwable and its direct cause only; a null throwable yields false.
	 */
	private object NetworkErrorPredicate : Predicate<AppError> {
		override fun test(t: AppError): Boolean {
			val ex = t.throwable
			return ex is FirebaseNetworkException ||
					ex is UnknownHostException ||
					ex?.cause is FirebaseNetworkException ||
					ex?.cause is UnknownHostException
		}
	}
}
