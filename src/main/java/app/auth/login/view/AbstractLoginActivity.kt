/*
 * Hosts the login screens. On a fresh start it adds the plain login fragment. It then either shows
 * a membership alert, when the intent carries a logged-out action, or waits for another app's
 * token and stacks the cross-app screen on top. The login component comes lazily from the holder,
 * and its router supplies the token Maybe and the connection closed in onDestroy.
 */
package app.auth.login.view

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.auth.component.AuthComponentHolder
import app.auth.login.di.LoginComponent
import app.auth.login.di.LoginComponentImpl
import app.login.LoginFragment
import com.google.android.material.transition.MaterialSharedAxis
import com.meldetor.zinrecord.R
import io.reactivex.disposables.CompositeDisposable

abstract class AbstractLoginActivity : AppCompatActivity(), MainLoginScreen {

    /**
     * Built on first access, which is the inject call in onCreate, so the holder's component must
     * be set before this activity is created.
     */
    val authComponent: LoginComponent by lazy { LoginComponentImpl(AuthComponentHolder.authDependencyComponent, this) }
    private val presenter by lazy { authComponent.getRouter() }
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zumba_auth_activity_login)

        // Runs before setupLoginView, so subclasses can use injected fields there.
        authComponent.inject(this)

        setupLoginView()
        // A recreated activity gets its screens back from the fragment manager
        if (savedInstanceState != null) return
        showLoginScreen(LoginScreen.Login)
        // A missing extra gives null here, which selects the cross-app branch below.
        val loggedOutUserAction = (intent.getSerializableExtra("logged_out_user_action") as LoggedOutUserAction?)

        // 1. Check where the user was redirected from
        if (loggedOutUserAction != null) {
            when (loggedOutUserAction) {
                is LoggedOutUserAction.LoggedOut -> {
                    showMembershipAlert()
                }
            }
        } else {
            // 2. Check if there is any possible login info from other applications
            val disposable = presenter.tokenResult.subscribe { tokenResult ->
                showLoginScreen(LoginScreen.CrossApp(tokenResult))
            }
            // Held so onDestroy can drop the subscription; if the Maybe completes empty, no screen
            // is added and the plain login stays.
            disposables.add(disposable)
        }
    }

    abstract fun setupLoginView()

    private fun showLoginScreen(loginScreen: LoginScreen) {
        val loginFragment = when (loginScreen) {
            LoginScreen.Login -> {
                val loginFragment = AuthComponentHolder.loginFragmentProvider()
                loginFragment.enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
                loginFragment
            }
            is LoginScreen.CrossApp -> {
                val fragment = AuthComponentHolder.crossAppLoginFragmentProvider(loginScreen.tokenResult)
                // The screen reads the token it shows from its "token" argument
                fragment.arguments = Bundle().apply { putSerializable("token", loginScreen.tokenResult) }
                fragment.enterTransition = MaterialSharedAxis(MaterialSharedAxis.Y, true)
                fragment
            }
        }
        supportFragmentManager.beginTransaction().apply {
            add(R.id.zumba_auth_login_fragment_container, loginFragment)
            // Only the cross-app screen goes on the back stack, so popping it, in showLogin or
            // with back, reveals the login fragment added first.
            if (loginScreen is LoginScreen.CrossApp) {
                addToBackStack(null)
            }
        }.commitAllowingStateLoss() // the token may arrive after the activity saved its state
    }

    override fun showLogin() {
        // The plain login fragment is already under the cross-app screen
        supportFragmentManager.popBackStack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results are passed on by hand to every attached LoginFragment; other fragments get
        // nothing.
        supportFragmentManager.fragments.forEach { fragment ->
            when (fragment) {
                is LoginFragment -> fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any open connection to another app's auth service, then clears the token
        // subscription.
        presenter.authIpcClientManager.currentConnection?.disconnect()
        disposables.clear()
    }

    companion object {
        const val unusedCode: Int = 0
    }
}
