/*
 * Wraps a user's display name into a ShowTips outcome of the startup check.
 */
package app.di.activity

import io.reactivex.functions.Function

class ShowTipsMapper : Function<String, InitCheckResult> {
    override fun apply(t: String): InitCheckResult = InitCheckResult.ShowTips(t)
    companion object {
        val instance = ShowTipsMapper()
    }
}
