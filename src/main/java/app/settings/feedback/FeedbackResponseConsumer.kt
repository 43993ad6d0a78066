/*
 * Success handler that discards the feedback response and yields Unit.
 */
package app.settings.feedback

import com.qualarel.zumbaanywhere.api.model.FeedbackResponse

object FeedbackResponseConsumer : (FeedbackResponse) -> Unit {
    override fun invoke(response: FeedbackResponse) {
    }

}
