package app.auth.login.di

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
 * Holds shared login dependencies. The inject methods receive screen instances and return nothing,
 * so callers must pass in the live fragment or activity.
 */
interface LoginComponent {
  val logger: Logger
  val facebookHost: FacebookLoginHost
  val analytics: LoginAnalytics
  val loginPresenter: LoginPresenter
  val crossAppPresenterFactory: PresenterFactory
  fun getRouter(): app.auth.login.view.LoginPresenter
  fun inject(fragment: LoginFragment)
  fun inject(activity: AbstractLoginActivity)
  fun inject(fragment: CrossAppLoginFragment)
}
