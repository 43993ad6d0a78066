/*
 * Base for dialogs built on one shared layout: subclasses supply title, subtitle, button texts and
 * an image through the hooks below, and onViewCreated fills the layout from them. It then calls
 * setupContent, then routes button clicks to onLeftBtnClick and onRightBtnClick. A tap on the
 * outer container dismisses the dialog. Click subscriptions live in disposables for one view's
 * lifetime.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.network.error.addTo
import app.network.error.setGone
import app.network.error.setVisible
import app.rx.base.BasicFragment
import com.jakewharton.rxbinding3.view.clicks
import com.meldetor.zinrecord.R
import io.reactivex.disposables.CompositeDisposable

abstract class BaseDialogFragment : BasicFragment() {
    /**
     * Cleared in onDestroyView rather than disposed, so a later onViewCreated can add new
     * subscriptions to the same container.
     */
    protected val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_base, container, false)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isCancelable = true

        // The left button is only hidden; its text is still set below.
        if (!hasLeftButton()) {
            view.findViewById<TextView>(R.id.base_dialog_left_btn)!!.setGone()
        }

        view.findViewById<TextView>(R.id.base_dialog_right_btn)!!.text = getRightButtonText()
        view.findViewById<TextView>(R.id.base_dialog_left_btn)!!.text = getLeftButtonText()
        view.findViewById<TextView>(R.id.base_dialog_title)!!.text = getTitle()
        view.findViewById<TextView>(R.id.base_dialog_subtitle)!!.text = getSubtitle()

        // getImageRes is read twice, so it should return the same value both times for the image
        // and its visibility to match.
        getImageRes()?.let {
            view.findViewById<ImageView>(R.id.base_dialog_image)!!.setImageResource(it)
        }
        view.findViewById<ImageView>(R.id.base_dialog_image)!!.setVisible(getImageRes() != null)
        // The big image and footer text are reset to defaults before setupContent runs, so a
        // subclass can show or fill them there.
        view.findViewById<ImageView>(R.id.base_dialog_big_image)!!.setVisible(false)

        view.findViewById<TextView>(R.id.base_dialog_footer_text)!!.text = null

        // Runs after the defaults above and before any click wiring.
        setupContent()

        view.findViewById<TextView>(R.id.base_dialog_left_btn)!!.clicks()
                .subscribe { onLeftBtnClick() }!!.addTo(disposables)

        view.findViewById<TextView>(R.id.base_dialog_right_btn)!!.clicks()
                .subscribe { onRightBtnClick() }!!.addTo(disposables)

        // Any click that reaches the outer container closes the dialog.
        view.findViewById<FrameLayout>(R.id.base_dialog_container)!!.clicks()
                .subscribe { dismiss() }!!.addTo(disposables)
    }

    /**
     * Returning false hides the left button.
     */
    protected open fun hasLeftButton(): Boolean = true

    protected abstract fun getTitle(): String?

    protected abstract fun getSubtitle(): String?

    protected open fun getLeftButtonText(): String? = null

    protected open fun getRightButtonText(): String? = null

    protected open fun getImageRes(): Int? = null

    protected abstract fun setupContent()

    protected open fun onLeftBtnClick() {
    }

    protected open fun onRightBtnClick() {
    }
}
