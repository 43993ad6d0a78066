/*
 * Turns any boolean into a login outcome with the subscription expired reason; the value itself is
 * ignored.
 */
package app.di.activity

import app.auth.error.AuthErrorType
import io.reactivex.functions.Function

class SubscriptionExpiredMapper : Function<Boolean, InitCheckResult.ShowLogin> {
    override fun apply(t: Boolean) = InitCheckResult.ShowLogin(AuthErrorType.SUBSCRIPTION_EXPIRED)

    companion object {
        val instance = SubscriptionExpiredMapper()
    }
}
