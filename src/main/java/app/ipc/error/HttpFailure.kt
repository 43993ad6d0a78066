/*
 * Wraps a Retrofit HttpException. It keeps the request URL when the response has one, and builds a
 * fixed message from the status code, URL and message text.
 */
package app.ipc.error

import retrofit2.HttpException

class HttpFailure(throwable: HttpException) : Throwable() {
    val url = throwable.response()?.raw()?.request()?.url()
    private val messageText = throwable.message()
    private val code = throwable.code()
    private val description = "Request failed with errorCode: $code and url: $url. With message: $messageText"
    override val message: String = description
    override val cause = throwable
}
