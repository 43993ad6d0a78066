/*
 * Sends each validated feedback text to the user API and exposes the outcome as a shared stream of
 * Either results on the UI scheduler. The base presenter reads this stream through
 * sendFeedbackResponse.
 */
package app.settings.feedback

import app.calendar.remote.UserRepository
import app.data.prefs.UserPreferences
import app.error.AppError
import app.feedback.dialog.BaseFeedbackPresenter
import app.network.error.mapRight
import app.network.error.toResult
import arrow.core.Either
import com.qualarel.zumbaanywhere.api.model.Feedback
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.withLatestFrom

/**
 * withLatestFrom drops any text emitted before userFeedbackIdFlow has produced a value. switchMap
 * abandons an in-flight send when newer text arrives. replay(1).refCount() shares one upstream and
 * hands the last result to late subscribers.
 */
class FeedbackViewModel(uiScheduler: Scheduler,
                        userPreferences: UserPreferences,
                        userRepository: UserRepository) : BaseFeedbackPresenter() {

    // Sends every valid text as feedback; the stored feedback id is not used for the request
    val responses = this.textValid
            .withLatestFrom(userPreferences.userFeedbackIdFlow.toObservable())
            .switchMap({ (text, _) ->
                return@switchMap userRepository
                        .userApi
                        .sendFeedback(Feedback(text))
                        .toResult()
                        .mapRight(FeedbackResponseConsumer)
                        .toObservable()
            })
            .observeOn(uiScheduler)
            .replay(1)
            .refCount()

    override val sendFeedbackResponse: Observable<Either<AppError, Unit>> get() {
        return this.responses
    }
}
