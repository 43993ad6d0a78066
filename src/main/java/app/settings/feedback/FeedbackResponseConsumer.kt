package app.settings.feedback

import com.qualarel.zumbaanywhere.api.model.FeedbackResponse

/**
 * Discards the response body, so a successful send becomes Unit in Either<AppError, Unit>.
 */
object FeedbackResponseConsumer : (FeedbackResponse) -> Unit {
    override fun invoke(it: FeedbackResponse) {
    }

}
