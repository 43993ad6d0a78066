package app.forgotpassword

import arrow.core.Option
import arrow.core.toOption
import com.qualarel.zumbaanywhere.errors.DefaultError
import com.qualarel.zumbaanywhere.errors.logAndGetMessage
import com.qualarel.zumbaanywhere.view.login.forgotpassword.ForgotPasswordActivity
import com.meldetor.zinrecord.R

class ErrorMessageMapper(private val owner: ForgotPasswordActivity) : (DefaultError) -> Option<String> {
    override fun invoke(error: DefaultError): Option<String> {
        // The empty-email singleton gets a fixed string without logging; any other error is logged
        // before its message is shown.
        return if (error == EmptyEmailError) {
            owner.getString(R.string.error_empty_email).toOption()
        } else {
            error.logAndGetMessage(owner.resources).toOption()
        }
    }
}
