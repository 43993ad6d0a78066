/*
 * Looks up the forgot-password root layout from the activity on each call, so the view must
 * already be in the activity's layout.
 */
package app.forgotpassword

import android.widget.RelativeLayout
import com.qualarel.zumbaanywhere.view.login.forgotpassword.ForgotPasswordActivity
import com.meldetor.zinrecord.R

class ForgotRootViewProvider(private val owner: ForgotPasswordActivity) : () -> RelativeLayout {
    override fun invoke() = owner.findViewById<RelativeLayout>(R.id.forgot_root_view)
}
