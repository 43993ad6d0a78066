/*
 * Passes only SmartLock results of the FewCredentials kind; any other value fails.
 */
package app.login

import app.auth.credentials.LoginResult
import io.reactivex.functions.Predicate

object SmartLockAccountPredicate : Predicate<Any> {

    override fun test(it: Any): Boolean {
        return it is LoginResult.FewCredentials
    }
}
