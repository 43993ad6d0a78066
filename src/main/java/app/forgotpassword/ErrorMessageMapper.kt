package app.forgotpassword

import com.qualarel.zumbaanywhere.errors.DefaultError
import com.qualarel.zumbaanywhere.errors.logAndGetMessage
import com.qualarel.zumbaanywhere.view.login.forgotpassword.ForgotPasswordActivity
import com.meldetor.zinrecord.R

class ErrorMessageMapper(private val owner: ForgotPasswordActivity) : (DefaultError) -> w.b.t {
    override fun invoke(error: DefaultError): w.b.t {
        // The empty-email singleton gets a fixed string without logging; any other error is logged
        // before its message is shown.
        return if (error == EmptyEmailError) {
            v.u.a.q(owner.getString(R.string.error_empty_email))
        } else {
            v.u.a.q(error.logAndGetMessage(owner.resources))
        }
    }
}
