/*
 * Passes only the LoadUi outcome; it is an object, so equality is identity.
 */
package app.di.activity

import io.reactivex.functions.Predicate

class LoadUiPredicate : Predicate<InitCheckResult> {
    override fun test(t: InitCheckResult) = t == InitCheckResult.LoadUi

    companion object {
        val instance = LoadUiPredicate()
    }
}
