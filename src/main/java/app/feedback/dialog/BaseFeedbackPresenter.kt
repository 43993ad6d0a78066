/*
 * Turns raw submitted text into request, result and loading streams for a feedback dialog. Each
 * text pushed into submittedText is split by emptiness. Empty text feeds emptyTextErrors, while
 * non-empty text feeds textValid, which a subclass uses to build sendFeedbackResponse. Responses
 * are exposed as separate success and error streams. loading switches on for each valid text and
 * off for each response.
 */
package app.feedback.dialog

import app.error.AppError
import arrow.core.Either
import app.network.error.mapToFalse
import app.network.error.mapToTrue
import app.network.error.onlyErrorObservable
import app.network.error.onlySuccessObservable
import app.network.error.toUnit
import io.reactivex.Observable
import io.reactivex.functions.Predicate
import io.reactivex.processors.PublishProcessor

abstract class BaseFeedbackPresenter  {

    /**
     * This is a PublishProcessor, so text pushed before anything subscribes is not replayed.
     */
    val submittedText = PublishProcessor.create<String>()

    /**
     * No trimming is done: "" passes EMPTY, while " " passes NOT_EMPTY and is treated as valid
     * text.
     */
    private class TextPredicate private constructor(
        private val expectEmpty: Boolean
    ) : Predicate<String> {

        override fun test(text: String): Boolean {
            return if (expectEmpty) {
                text.isEmpty()
            } else {
                text.isNotEmpty()
            }
        }

        companion object {
            @JvmField
            val EMPTY = TextPredicate(true)
            @JvmField
            val NOT_EMPTY = TextPredicate(false)
        }
    }

    abstract val sendFeedbackResponse: Observable<Either<AppError, Unit>>

    // Deferred so the subclass stream is only read on subscription, after it has been initialised
    private val feedbackResponse: Observable<Either<AppError, Unit>> =
        Observable.defer { sendFeedbackResponse }

    val emptyTextErrors: Observable<Unit> = submittedText.toObservable()
        .filter(TextPredicate.EMPTY)
        .toUnit()

    protected val textValid: Observable<String> = submittedText.toObservable()
        .filter(TextPredicate.NOT_EMPTY)

    val feedbackSent: Observable<Unit> = feedbackResponse.onlySuccessObservable()
    val feedbackErrors: Observable<AppError> = feedbackResponse.onlyErrorObservable()

    /**
     * For example, submitting "hi" emits true, and the response that follows emits false. An empty
     * submission emits nothing here.
     */
    val loading: Observable<Boolean> =
        Observable.merge(
            textValid.mapToTrue(),
            feedbackResponse.mapToFalse()
        )
}
