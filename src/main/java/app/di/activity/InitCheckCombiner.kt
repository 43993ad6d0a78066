/*
 * Keeps the item and drops the init check result when the two combine.
 */
package app.di.activity

import io.reactivex.functions.BiFunction

class InitCheckCombiner<T : Any> : BiFunction<T, InitCheckResult, T> {
    override fun apply(t1: T, t2: InitCheckResult) = t1
}
