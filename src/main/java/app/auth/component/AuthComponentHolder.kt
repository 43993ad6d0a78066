/*
 * Holds the dependency component and the login fragment factories that the login activity and IPC
 * service read; each must be assigned before first read.
 */
package app.auth.component

import app.auth.model.TokenResult
import app.login.ui.CrossAppLoginFragment
import app.login.LoginFragment

object AuthComponentHolder {

    lateinit var authDependencyComponent: AuthDependencyComponent
    lateinit var loginFragmentProvider: () -> LoginFragment
    lateinit var crossAppLoginFragmentProvider: (TokenResult) -> CrossAppLoginFragment

}
