package app.rating.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.calendar.remote.UserRepository
import app.data.prefs.UserPreferences
import app.network.error.logError
import app.rx.base.BasicFragment
import com.jakewharton.rxbinding3.view.clicks
import com.meldetor.zinrecord.R
import com.qualarel.zumbaanywhere.api.model.Feedback
import io.reactivex.disposables.CompositeDisposable

/**
 * The first step of the app-rate flow: rate in the store, send feedback instead, or close.
 */
class AppRateDialog : BasicFragment() {
    private val disposables = CompositeDisposable()
    lateinit var userRepository: UserRepository
    lateinit var userPreferences: UserPreferences

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_app_rate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must implement AppRateFlow, or this cast throws.
        val appRateFlow = requireActivity() as AppRateFlow
        disposables.addAll(
            view.findViewById<View>(R.id.app_rate_store).clicks().subscribe { sendAnswer(likedApp = true); appRateFlow.navigateToStore() },
            view.findViewById<View>(R.id.app_rate_feedback).clicks().subscribe { sendAnswer(likedApp = false); appRateFlow.navigateToFeedback() },
            view.findViewById<View>(R.id.app_rate_later).clicks().subscribe { appRateFlow.dismiss() }
        )
    }

    /**
     * The answer goes to the server whether or not this screen stays; the feedback dialog sends its
     * text to the feedback id the server returns.
     */
    private fun sendAnswer(likedApp: Boolean) {
        userRepository.userApi.sendFeedback(Feedback(likedApp = likedApp))
            .subscribe({ userPreferences.userFeedbackId = it.id }, { logError("AppRateDialog", "Answer not sent", it) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }
}
