package app.rating.ui

/**
 * The app-rate flow's host (AppRateFlowActivity); the rate dialog and the feedback fragment drive
 * it.
 */
interface AppRateFlow {
    fun dismiss()
    fun onFeedbackSent()
    fun navigateToFeedback()
    fun navigateToStore()
}
