package e.a.a.facebook

import com.app.core.error.ApiFailure
import com.facebook.FacebookException

class FacebookError(
  private val throwable: FacebookException
) : ApiFailure() {

  /**
   * Exposes the wrapped Facebook exception as the error cause.
   */
  override fun getError(): Throwable {
    return throwable
  }
}
