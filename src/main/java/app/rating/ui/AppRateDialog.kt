package app.rating.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.rx.base.BasicFragment
import com.jakewharton.rxbinding3.view.clicks
import com.meldetor.zinrecord.R
import io.reactivex.disposables.CompositeDisposable

/**
 * The first step of the app-rate flow: rate in the store, send feedback instead, or close.
 */
class AppRateDialog : BasicFragment() {
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_app_rate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must implement AppRateFlow, or this cast throws.
        val appRateFlow = requireActivity() as AppRateFlow
        disposables.addAll(
            view.findViewById<View>(R.id.app_rate_store).clicks().subscribe { appRateFlow.navigateToStore() },
            view.findViewById<View>(R.id.app_rate_feedback).clicks().subscribe { appRateFlow.navigateToFeedback() },
            view.findViewById<View>(R.id.app_rate_later).clicks().subscribe { appRateFlow.dismiss() }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }
}
