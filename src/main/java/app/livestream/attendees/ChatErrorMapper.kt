/*
 * Wraps any Exception in FetchingChatError, giving chat failures their AppError type.
 */
package app.livestream.attendees

object ChatErrorMapper : Function1<Exception, FetchingChatError> {
    override fun invoke(e: Exception) = FetchingChatError(e)
}
