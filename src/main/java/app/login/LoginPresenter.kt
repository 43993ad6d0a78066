/*
 * Holds login state as Rx streams: the view pushes field text and clicks in through the update
 * methods, and derived streams decide whether sign-in is enabled and whether the entered
 * credentials came from SmartLock. initUI stores the view as delegate and subscribes the
 * view-facing consumers, so it must run before any login call. logIn and logInWithFacebook hand a
 * request and a LoginMethod to the LoginInteractor, and each result comes back through
 * LoginResultConsumer to handleResult.
 */
package app.login

import app.auth.credentials.SmartLockManager
import app.auth.credentials.LoginResult as SmartLockResult
import app.auth.facebook.FacebookError
import app.auth.facebook.FacebookLoginHost
import app.auth.facebook.FacebookLoginLauncher
import app.auth.facebook.LoginCancelled
import app.auth.login.LoginInteractor
import app.auth.login.LoginResult
import app.auth.login.TokenExchanger
import app.network.error.flatMapRightWithEither
import app.network.error.toResult
import com.facebook.login.LoginManager
import app.error.AppError
import arrow.core.Either
import com.facebook.AccessToken
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor

class LoginPresenter(private val facebookManager: FacebookLoginHost,
                     val smartLockManager: SmartLockManager,
                     private val loginInteractor: LoginInteractor,
                     private val uiScheduler: Scheduler) {
	internal lateinit var delegate: LoginActionView
	/**
	 * Publish processors replay nothing, so a subscriber sees only text emitted after it attaches.
	 */
	val usernameInput: PublishProcessor<CharSequence> = PublishProcessor.create<CharSequence>()
	val passwordInput: PublishProcessor<CharSequence> = PublishProcessor.create<CharSequence>()
	internal val forgotPasswordClicks: PublishProcessor<Unit> = PublishProcessor.create<Unit>()
	/**
	 * Starts false, so logIn reports EMAIL until the matcher says the fields hold the SmartLock
	 * credential.
	 */
	private val didUseSmartLock: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)
	// The subscriptions initUI makes for the current view.
	val viewDisposables = CompositeDisposable()
	/**
	 * Emits once both fields have emitted; for example "a" and "" gives false, then typing "b"
	 * gives true, and repeats are suppressed.
	 */
	private val credentialsFromInputs: Observable<Boolean> = Observable
			.combineLatest(usernameInput.toObservable(),
					passwordInput.toObservable(),
					BiFunction<CharSequence, CharSequence, Boolean> { username, password -> (username.isNotEmpty() && password.isNotEmpty()) })
			.distinctUntilChanged()
	/**
	 * Shares one upstream subscription and replays the last result; the never-disposed init
	 * subscription keeps it connected, so subscribers added by a later initUI still get the latest
	 * result.
	 */
	private val credentialsFromSmartLock: Observable<SmartLockResult> = smartLockManager.credentials
			.replay(1)
			.refCount()
			.observeOn(uiScheduler)
	private val singleCredentialFromSmartLock: Observable<SmartLockResult.SingleCredential> = credentialsFromSmartLock
			.filter { it is SmartLockResult.SingleCredential }
			.map { it as SmartLockResult.SingleCredential }

	/**
	 * Kept outside viewDisposables, so destroy leaves it running.
	 */
	init {
		// Tracks whether the entered credentials are the ones SmartLock supplied
		Flowable.combineLatest(singleCredentialFromSmartLock.toFlowable(BackpressureStrategy.LATEST),
				usernameInput,
				passwordInput,
				CredentialsMatcher())
				.subscribe(didUseSmartLock)
	}

	/**
	 * Each call adds four more subscriptions, so a second call without destroy delivers every
	 * event twice.
	 */
	fun initUI(loginDelegate: LoginActionView) {
		this.delegate = loginDelegate
		with(viewDisposables) {
			addAll(forgotPasswordClicks.subscribe(OpenForgotPasswordConsumer(this@LoginPresenter)),
					credentialsFromInputs.subscribe(SignInEnabledConsumer(this@LoginPresenter)),
					singleCredentialFromSmartLock.subscribe(CredentialsConsumer(this@LoginPresenter)),
					credentialsFromSmartLock.filter(SmartLockAccountPredicate).map { it as SmartLockResult.FewCredentials }.subscribe(ResolvableErrorConsumer(this@LoginPresenter)))
		}
	}

	/**
	 * Both checks run, so a blank email and a blank password show both errors and no request is
	 * sent.
	 */
	fun logIn(email: String?, password: String?) {
		var isValid = true
		if (email.isNullOrBlank()) {
			delegate.showError(LoginInputError.EmptyEmail)
			isValid = false
		}
		if (password.isNullOrBlank()) {
			delegate.showError(LoginInputError.EmptyPassword)
			isValid = false
		}
		if (isValid) {
			delegate.setLoading(true)
			val usedSmartLock = didUseSmartLock.value ?: false
			// The checks above make both values non-null here; the request goes into
			// viewDisposables so destroy cancels a login still in flight.
			viewDisposables.add(loginInteractor.login(loginInteractor.loginRepository.loginWithCredentials(email!!, password!!).toResult(),
					if (usedSmartLock) LoginMethod.SMART_LOCK else LoginMethod.EMAIL)
					.subscribe(LoginResultConsumer(this)))
		}
	}

	fun logInWithFacebook() {
		delegate.setLoading(true)
		val facebookLogin = Single.create(FacebookLoginLauncher<Either<AppError, AccessToken>>(facebookManager))
		// The Facebook result is passed to TokenExchanger through flatMapRightWithEither before
		// the interactor sees it.
		viewDisposables.add(loginInteractor.login(facebookLogin.flatMapRightWithEither(TokenExchanger(loginInteractor)), LoginMethod.FACEBOOK)
				.subscribe(LoginResultConsumer(this)))
	}

	fun forgotPasswordClick() {
		forgotPasswordClicks.onNext(Unit)
	}

	fun updateUserName(userName: String?) {
		// A null text becomes empty, which the combineLatest above treats as a missing field.
		usernameInput.onNext(userName ?: "")
	}

	fun updatePassword(password: String?) {
		passwordInput.onNext(password ?: "")
	}

	fun destroy() {
		// clear, not dispose, so initUI can add to the container again for a new view.
		viewDisposables.clear()
	}

	companion object {
		@JvmStatic
		fun handleResult(presenter: LoginPresenter, result: LoginResult) {
			when (result) {
				is LoginResult.Success -> presenter.delegate.onSignedIn(result.firstName)
				is LoginResult.Loading -> presenter.delegate.showMembershipAlert()
				is LoginResult.Cancelled -> presenter.delegate.showUserNotValid()
				is LoginResult.Error -> {
					val error = result.error
					if (error is FacebookError) {
						// Any Facebook error also logs out of the Facebook SDK session before the
						// error is handled.
						LoginManager.getInstance().logOut()
					}
					// Dismissed opens sign-up, LoginCancelled is dropped silently, and any other
					// error is shown.
					if (error == LoginInputError.Dismissed) {
						presenter.delegate.showSignUp()
					} else if (error != LoginCancelled) {
						presenter.delegate.showError(error)
					}
				}
			}
		}
	}
}
