/*
 * Sends non-empty feedback text to the user API together with the stored feedback id. Results are
 * delivered on uiScheduler and shared among the base class's success, error and loading streams.
 */
package app.feedback.dialog

import app.calendar.remote.UserRepository
import app.data.prefs.UserPreferences
import app.error.AppError
import arrow.core.Either
import app.network.error.toResult
import app.network.error.onlyDefinedObservable
import com.qualarel.zumbaanywhere.api.model.FeedbackMessage
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.withLatestFrom

class FeedbackPresenter(
    uiScheduler: Scheduler, userPreferences: UserPreferences, userRepository: UserRepository
) : BaseFeedbackPresenter() {

    override val sendFeedbackResponse: Observable<Either<AppError, Unit>>
        get() = responses

    private class FeedbackSubmitMapper(private val userRepository: UserRepository)
        : Function<Pair<String, Int>, Observable<Either<AppError, Unit>>> {

        override fun apply(pair: Pair<String, Int>): Observable<Either<AppError, Unit>> {
            // The text comes from textValid and the id from the latest defined userFeedbackIdFlow
            // value.
            val (text, feedbackId) = pair
            val feedbackMessage = FeedbackMessage(text)

            return userRepository
                .userApi
                .updateFeedback(
                    feedbackId,
                    feedbackMessage
                )
                .toResult()
                .toObservable()
        }
    }

    /**
     * Text submitted before any defined feedback id has arrived is dropped by withLatestFrom.
     * switchMap discards an in-flight request's result when new text arrives. replay(1).refCount()
     * shares one request among all subscribers and replays the last result to late ones.
     */
    private val responses: Observable<Either<AppError, Unit>> =
        textValid
            .withLatestFrom(userPreferences.userFeedbackIdFlow.toObservable().onlyDefinedObservable())
            .switchMap(FeedbackSubmitMapper(userRepository))
            .observeOn(uiScheduler)
            .replay(1)
            .refCount()

}
