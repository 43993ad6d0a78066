/*
 * Builds the login flow's collaborators from an AuthDependencyComponent and the login activity.
 * The shared pieces are lazy: smartLockManager feeds both the login presenter and the router, and
 * loginInteractor feeds the login presenter and every cross-app presenter. logger and analytics
 * are not stored; each access reads them from the dependency component again.
 */
package app.auth.login.di

import app.auth.component.AuthDependencyComponent
import app.auth.credentials.SmartLockManager
import app.auth.login.navigation.LoginAnalytics
import app.auth.login.view.AbstractLoginActivity
import app.auth.model.TokenResult
import app.cache.log.Logger
import app.login.LoginFragment
import app.login.LoginPresenter
import app.login.ui.CrossAppLoginFragment
import app.login.ui.CrossAppPresenter
import com.google.android.gms.auth.api.credentials.Credentials
import app.auth.login.LoginInteractor
import app.auth.facebook.FacebookLoginHost
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The login screens' component, one per login activity. It builds the presenters from the app's
 * AuthDependencyComponent; each is made on first use and kept for the activity's life.
 */
class LoginComponentImpl(
    private val dependencies: AuthDependencyComponent,
    private val activity: AbstractLoginActivity
) : LoginComponent {

    override val logger: Logger
        get() = dependencies.getLogger()

    /**
     * One host per component; the interactor and the login presenter both receive this same
     * instance.
     */
    override val facebookHost: FacebookLoginHost by lazy { FacebookLoginHost(activity) }

    override val analytics: LoginAnalytics
        get() = dependencies.getLoginAnalytics()

    @get:JvmName("smartLockManagerValue")
    private val smartLockManager: SmartLockManager by lazy {
        SmartLockManager(Credentials.getClient(activity), dependencies.getLogger())
    }

    private val loginInteractor: LoginInteractor by lazy {
        // Building the interactor also builds facebookHost if it does not exist yet, since it is
        // passed in here.
        LoginInteractor(
            userRepository = dependencies.getUserProvider(),
            tokenRepository = dependencies.getTokenStore(),
            loginRepository = dependencies.getAuthClient(),
            analytics = dependencies.getLoginAnalytics(),
            facebookManager = facebookHost,
            accessTypeMapper = dependencies.getAuthenticator(),
            uiScheduler = AndroidSchedulers.mainThread()
        )
    }

    override val loginPresenter: LoginPresenter by lazy {
        LoginPresenter(facebookHost, smartLockManager, loginInteractor, AndroidSchedulers.mainThread())
    }

    /**
     * The factory object exists from construction, but loginInteractor is built only on the first
     * create call; each call returns a new CrossAppPresenter that shares that interactor.
     */
    override val crossAppPresenterFactory: CrossAppPresenter.PresenterFactory = object : CrossAppPresenter.PresenterFactory {
        override fun create(result: TokenResult): CrossAppPresenter = CrossAppPresenter(loginInteractor, result)
    }

    @get:JvmName("routerValue")
    private val router: app.auth.login.view.LoginPresenter by lazy {
        app.auth.login.view.LoginPresenter(
            dependencies.getTokenRequestManager(),
            smartLockManager,
            dependencies.getLogger(),
            AndroidSchedulers.mainThread()
        )
    }

    /**
     * Returns the one lazily built router, so repeated calls share a single presenter and its
     * smartLockManager.
     */
    override fun getRouter(): app.auth.login.view.LoginPresenter = router

    // The screens take what they need from this component when they first use it, so there is
    // nothing to hand them here.
    override fun inject(fragment: LoginFragment) = Unit

    override fun inject(activity: AbstractLoginActivity) = Unit

    override fun inject(fragment: CrossAppLoginFragment) = Unit
}
