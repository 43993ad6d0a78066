/*
 * Turns the settings screen's raw inputs into streams for its view: the current user, one stream
 * per button, and whether an update exists. Each button stream passes through
 * noFastClicksPleaseFlowable and then logs a Settings analytics event with its own action name as
 * each item goes by. What a click actually does is left to whoever subscribes to that stream. The
 * update check logs an event only for a positive result.
 */
package app.settings

import app.analytics.Analytics
import app.calendar.remote.UserRepository
import app.network.error.callOnNextFlowable
import app.network.error.callOnNextSingle
import app.network.error.noFastClicksPleaseFlowable
import app.network.error.onlySuccessObservable
import app.update.AppUpdateInteractor
import com.qualarel.zumbaanywhere.api.model.UserResponse
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

class SettingsViewModel(userRepository: UserRepository,
                        uiActions: UiActions,
                        analytics: Analytics,
                        appUpdateInteractor: AppUpdateInteractor) {

    val user: Observable<UserResponse> = userRepository.userStream
            .onlySuccessObservable()

    // Each click stream is debounced and logs its analytics event before being passed on
    val feedbackClicks: Flowable<Unit> = uiActions.feedbackClick
            .noFastClicksPleaseFlowable()
            .callOnNextFlowable {
                analytics.logEvent(
                        feature = "Settings",
                        action = "send_feedback"
                )
            }

    val faqClicks: Flowable<Unit> = uiActions.faqClick
            .noFastClicksPleaseFlowable()
            .callOnNextFlowable {
                analytics.logEvent(
                        feature = "Settings",
                        action = "faq"
                )
            }

    /**
     * The analytics action is my_zin_studio, which differs in form from the stream's name, so
     * search for it under that spelling.
     */
    val myZinStudioClicks: Flowable<Unit> = uiActions.myZinStudioClick
            .noFastClicksPleaseFlowable()
            .callOnNextFlowable {
                analytics.logEvent(
                        feature = "Settings",
                        action = "my_zin_studio"
                )
            }

    /**
     * This stream is logged as livestream_tips rather than under its own field name.
     */
    val tipsClicks: Flowable<Unit> = uiActions.tipsClick
            .noFastClicksPleaseFlowable()
            .callOnNextFlowable {
                analytics.logEvent(
                        feature = "Settings",
                        action = "livestream_tips"
                )
            }

    val termsClicks: Flowable<Unit> = uiActions.termsClick
            .noFastClicksPleaseFlowable()
            .callOnNextFlowable {
                analytics.logEvent(
                        feature = "Settings",
                        action = "terms_and_conditions"
                )
            }

    /**
     * The action name here is third_party_software, not the field name.
     */
    val thirdLibsClicks: Flowable<Unit> = uiActions.thirdLibsClick
            .noFastClicksPleaseFlowable()
            .callOnNextFlowable {
                analytics.logEvent(
                        feature = "Settings",
                        action = "third_party_software"
                )
            }

    /**
     * Only the sign_out event is logged here; any real sign-out is done by the subscriber of
     * signOutClicks.
     */
    val signOutClicks: Flowable<Unit> = uiActions.signOutClick
            .noFastClicksPleaseFlowable()
            .callOnNextFlowable {
                analytics.logEvent(
                        feature = "Settings",
                        action = "sign_out"
                )
            }

    /**
     * This is logged as open_google_play, but the stream emits only Unit, so opening anything is
     * up to its subscriber.
     */
    val updateClicks: Flowable<Unit> = uiActions.updateButtonClick
            .noFastClicksPleaseFlowable()
            .callOnNextFlowable {
                analytics.logEvent(
                        feature = "Settings",
                        action = "open_google_play"
                )
            }

    /**
     * The Boolean passes through unchanged. An event is logged only when it is true, so false
     * reaches subscribers with nothing logged.
     */
    val updateAvailable: Single<Boolean> = appUpdateInteractor.isUpdateAvailable
            .callOnNextSingle { if (it)
                analytics.logEvent(
                        feature = "Settings",
                        action = "new_update_available"
                )
            }

    /**
     * Bundles the view's raw click sources. Each field feeds exactly one stream above; for
     * example, updateButtonClick feeds updateClicks.
     */
    data class UiActions(
            val feedbackClick: Flowable<Unit>,
            val termsClick: Flowable<Unit>,
            val thirdLibsClick: Flowable<Unit>,
            val signOutClick: Flowable<Unit>,
            val tipsClick: Flowable<Unit>,
            val faqClick: Flowable<Unit>,
            val myZinStudioClick: Flowable<Unit>,
            val updateButtonClick: Flowable<Unit>
    )

}
