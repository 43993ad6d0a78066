/*
 * Password-reset screen that passes the typed email to the view model and reacts to its result
 * streams. An accepted reset click pushes the email text into emailSubject. resetSuccesses then
 * plays a circular reveal of the success layout, resetErrors go through the snackbar error
 * dispatcher, and resetInProgress toggles the progress overlay. All bindings are made in onCreate
 * after setContentView, because each handler looks up views by id.
 */
package com.qualarel.zumbaanywhere.view.login.forgotpassword

import android.os.Bundle
import android.view.MenuItem
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import app.analytics.Analytics
import app.error.ErrorDispatcher
import app.error.SnackbarErrorHandler
import arrow.core.toOption
import app.forgotpassword.ErrorMessageMapper
import app.forgotpassword.ForgotPasswordViewModel
import app.forgotpassword.ForgotRootViewProvider
import app.forgotpassword.ForgotSuccessAnimatorListener
import app.network.error.bindFlowableUntil
import app.network.error.bindObservableUntil
import app.network.error.hideSoftKeyboard
import app.network.error.noFastClicksPleaseObservable
import app.network.error.setVisible
import app.rx.base.BaseActivity
import com.google.android.material.button.MaterialButton
import com.jakewharton.rxbinding3.view.clicks
import com.meldetor.zinrecord.R
import javax.inject.Inject

class ForgotPasswordActivity : BaseActivity(){
    @Inject
    lateinit var presenter: ForgotPasswordViewModel

    @Inject
    lateinit var analytics: Analytics

    /**
     * Lazy, so the dispatcher and its snackbar handler are built on the first error, after the
     * activity exists.
     */
    val errorDispatcher by lazy {
        ErrorDispatcher(listOf(SnackbarErrorHandler(ForgotRootViewProvider(this),
                textProvider = ErrorMessageMapper(this))))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow hides the keyboard before finishing; other items go to the parent.
            android.R.id.home -> {
                hideSoftKeyboard()
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back finishes this screen directly instead of calling super.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        setSupportActionBar(findViewById<Toolbar>(R.id.forgot_toolbar))
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            // A null title leaves only the up arrow on the toolbar.
            it.title = null

        }

        findViewById<EditText>(R.id.forgot_email).setHint(R.string.login_email_hint)
        analytics.logEvent("Account", "forgot_password", emptyList())

        // Each accepted click sends the current email text and then hides the keyboard.
        bindObservableUntil(findViewById<MaterialButton>(R.id.forgot_reset_btn)
                .clicks()
                .noFastClicksPleaseObservable()) {
            presenter.emailSubject
                    .onNext(findViewById<EditText>(R.id.forgot_email).text.toString())
            hideSoftKeyboard()
        }

        bindObservableUntil(findViewById<MaterialButton>(R.id.forgot_back_to_sign_in)
                .clicks()) {
            finish()
        }

        bindFlowableUntil(presenter.resetSuccesses) {
            // The reveal is centred on the root's right edge at half height and grows from 0 to
            // the root's diagonal; a 1080x1920 root gives centre (1080, 960) and a radius of about
            // 2203.
            findViewById<FrameLayout>(R.id.forgot_success_layout).let { successLayout ->
                with(ViewAnimationUtils.createCircularReveal(successLayout,
                        findViewById<RelativeLayout>(R.id.forgot_root_view).width,
                        findViewById<RelativeLayout>(R.id.forgot_root_view).height/2,
                        0.0f,
                        Math.hypot(findViewById<RelativeLayout>(R.id.forgot_root_view).width.toDouble(), findViewById<RelativeLayout>(R.id.forgot_root_view).height.toDouble()).toFloat())) {
                    addListener(ForgotSuccessAnimatorListener(this@ForgotPasswordActivity))
                    duration = 500
                    interpolator = AccelerateInterpolator()
                    start()
                }
            }
        }

        bindFlowableUntil(presenter.resetErrors) {
            // toOption wraps the error in an Option before it is dispatched.
            errorDispatcher.dispatch(it.toOption())
        }

        bindFlowableUntil(presenter.resetInProgress) {
            // Focus is cleared on every progress change, whether the overlay is being shown or
            // hidden.
            findViewById<EditText>(R.id.forgot_email).clearFocus()
            findViewById<FrameLayout>(R.id.base_progress).setVisible(it)
        }
    }

    companion object {
        private val defaultIndex = 0
    }
}
