/*
 * Wraps a Retrofit HttpException in a Throwable whose message combines the status code, the
 * request URL and the HTTP message, and keeps the exception as its cause.
 */
package app.network.error

import okhttp3.HttpUrl
import retrofit2.HttpException

class HttpThrowable(val httpException: HttpException) : Throwable() {
  /**
   * The URL is null when the exception has no raw response.
   */
  val url: HttpUrl? = httpException.response()?.raw()?.request()?.url()
  val httpMessage: String? = httpException.message()
  val code = httpException.code()
  val description = "Request failed with errorCode: $code and url: $url. With message: $httpMessage"
  override val cause: Throwable? = httpException
  override val message: String? = description
}
