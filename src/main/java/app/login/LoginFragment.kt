/*
 * Base login screen that a subclass completes with its layout and views; it turns button clicks
 * and field edits into calls on a LoginPresenter and implements LoginActionView so the presenter
 * can drive it back. Its collaborators come lazily from the host activity's component, and that
 * activity must be both an AbstractLoginActivity and a MainLoginScreen, which receives sign-in
 * outcomes. onViewCreated binds the presenter before wiring any input, and onDestroyView tears
 * both sides down.
 */
package app.login

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.auth.facebook.FacebookLoginHost
import app.auth.login.navigation.LoginAnalytics
import app.auth.login.view.AbstractLoginActivity
import app.auth.login.view.MainLoginScreen
import app.auth.login.di.LoginComponent
import app.cache.log.Logger
import app.network.error.hideSoftKeyboard
import app.network.error.noFastClicksPleaseObservable
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.common.api.ResolvableApiException
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.disposables.CompositeDisposable

abstract class LoginFragment : Fragment(), LoginActionView {
    companion object {
        const val NO_REQUEST_CODE: Int = 0
        // Request code of the SmartLock credential resolution
        private const val RC_READ_CREDENTIALS: Int = 1
    }

    /**
     * Resolved on first use, so only after the fragment is attached; a host activity of any other
     * type fails the cast with a ClassCastException.
     */
    private val component: LoginComponent by lazy {
        (requireActivity() as AbstractLoginActivity).authComponent
    }

    val presenter: LoginPresenter by lazy { component.loginPresenter }
    private val facebookManager: FacebookLoginHost by lazy { component.facebookHost }
    private val logger: Logger by lazy { component.logger }
    private val tracker: LoginAnalytics by lazy { component.analytics }
    protected val disposables = CompositeDisposable()
    /**
     * Set in onViewCreated; the outcome methods below throw if called before it.
     */
    private lateinit var mainLoginScreen: MainLoginScreen
    abstract val layoutId: Int
    abstract fun facebookButton(): View
    abstract fun forgotPasswordButton(): View
    abstract fun signInButton(): View
    abstract fun loginInput(): TextView
    abstract fun passwordInput(): TextView
    abstract fun onForgotPasswordWebRequest()
    abstract fun setProgressVisible(visible: Boolean)

    // Forgot-password clicks reach the view here (OpenForgotPasswordConsumer).
    override fun openForgotPassword() = onForgotPasswordWebRequest()

    // True while both fields hold text (SignInEnabledConsumer): the sign-in button follows it.
    override fun setSignInEnabled(enabled: Boolean) = setEnabled(enabled)

    // Shows the progress overlay while a sign-in runs.
    override fun setLoading(loading: Boolean) = setProgressVisible(loading)

    /**
     * Every result reaches the Facebook callback manager whatever its code; only the SmartLock
     * request code gets further handling, and only when it returned RESULT_OK with an intent
     * holding a Credential.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        this.facebookManager.callbackManager.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_READ_CREDENTIALS) {
            val smartLockManager = this.presenter.smartLockManager
            if (resultCode == Activity.RESULT_OK && data != null) {
                val credential = data.getParcelableExtra<Credential>(Credential.EXTRA_KEY)
                if (credential != null) {
                    val singleCredential = smartLockManager.toLoginResult(credential)
                    if (singleCredential.isDefined()) {
                        // The isDefined check above makes orNull non-null here; credentials that
                        // toLoginResult cannot turn into a result are dropped.
                        smartLockManager.credentialsSubject.onNext(singleCredential.orNull()!!)
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        return inflater.inflate(this.layoutId, container, false)
    }

    override fun onViewCreated(screen: View, state: Bundle?) {
        component.inject(this)
        tracker.logSignInScreen()
        this.mainLoginScreen = this.requireActivity() as MainLoginScreen
        // Runs before the click subscriptions so the presenter's delegate is set before logIn or
        // logInWithFacebook can use it.
        this.presenter.initUI(this)
        disposables.add(signInButton().clicks()
                .noFastClicksPleaseObservable()
                .subscribe {
                    requireActivity().hideSoftKeyboard()
                    // Reads the fields at click time; the presenter rejects blank values itself,
                    // so an empty form still reaches it.
                    presenter.logIn(
                            loginInput().text.toString(),
                            passwordInput().text.toString()
                    )
                })
        disposables.add(facebookButton().clicks()
                .noFastClicksPleaseObservable()
                .subscribe {
                    requireActivity().hideSoftKeyboard()
                    presenter.logInWithFacebook()
                })
        disposables.add(forgotPasswordButton().clicks()
                .noFastClicksPleaseObservable()
                .subscribe { presenter.forgotPasswordClick() })
        // textChanges emits the current text on subscribe, so both presenter inputs get a first
        // value at once and the sign-in enabled state is known from the start.
        disposables.add(loginInput().textChanges().subscribe { presenter.updateUserName(it.toString()) })
        disposables.add(passwordInput().textChanges().subscribe { presenter.updatePassword(it.toString()) })
    }

    override fun setEnabled(enable: Boolean) {
        signInButton().isEnabled = enable
    }

    override fun showMembershipAlert() {
        mainLoginScreen.showMembershipAlert()
    }

    override fun showUserNotValid() {
        mainLoginScreen.showUserNotValid()
    }

    override fun onSignedIn(firstName: String) {
        mainLoginScreen.onSignedIn(firstName)
    }

    /**
     * The presenter drops only its view subscriptions, so its SmartLock matching keeps running for
     * the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        presenter.destroy()
    }

    override fun showResolvableError(rae: ResolvableApiException) {
        try {
            // Launched from the activity with request code 1, which onActivityResult above
            // matches; a failed launch is only logged and the screen stays as it is.
            rae.startResolutionForResult(requireActivity(), RC_READ_CREDENTIALS)
        } catch (e: IntentSender.SendIntentException) {
            logger.log("SmartLockManager", "Resolving result failed", e)
        }
    }

    override fun saveCredentials(email: String, password: String) {
        // Setting the text fires the textChanges subscriptions, so the presenter sees these values
        // as if typed, which enables sign-in and lets it match them against the SmartLock
        // credential.
        loginInput().text = email
        passwordInput().text = password
    }
}
