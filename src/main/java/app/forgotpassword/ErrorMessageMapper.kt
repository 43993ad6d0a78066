/*
 * Turns an AppError into an optional message for the forgot-password screen, resolving strings
 * through the owning activity.
 */
package app.forgotpassword

import arrow.core.Option
import arrow.core.toOption
import app.error.AppError
import app.error.logAndGetMessage
import com.qualarel.zumbaanywhere.view.login.forgotpassword.ForgotPasswordActivity
import com.meldetor.zinrecord.R

class ErrorMessageMapper(private val owner: ForgotPasswordActivity) : (AppError) -> Option<String> {
    override fun invoke(error: AppError): Option<String> {
        // EmptyEmailError is an object, so equality matches that one value and it gets its own
        // string; any other error goes to logAndGetMessage.
        return if (error == EmptyEmailError) {
            owner.getString(R.string.error_empty_email).toOption()
        } else {
            logAndGetMessage(error, owner.resources).toOption()
        }
    }
}
