package e.a.a.session

import app.auth.facebook.FacebookLoginHost
import app.auth.login.navigation.LoginAnalytics
import app.auth.login.view.AbstractLoginActivity
import app.login.ui.CrossAppPresenter.PresenterFactory
import app.login.ui.CrossAppLoginFragment
import app.login.ui.CrossAppPresenter
import app.login.LoginFragment
import app.login.LoginPresenter
import app.cache.log.Logger

/**
 * Holds shared login dependencies. The set* methods receive screen instances and return nothing,
 * so callers must pass in the live fragment or activity.
 */
interface AppComponent {
  val scheduler: Logger
  val facebookHost: FacebookLoginHost
  val analytics: LoginAnalytics
  val authenticator: LoginPresenter
  val dataStore: PresenterFactory
  fun getRouter(): app.auth.login.view.LoginPresenter
  fun setSettings(fragment: LoginFragment)
  fun setNavigator(activity: AbstractLoginActivity)
  fun setErrorHandler(fragment: CrossAppLoginFragment)
}
