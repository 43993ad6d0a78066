/*
 * Wraps a Facebook SDK exception as an AppError that exposes it as its throwable.
 */
package app.auth.facebook

import app.error.AppError
import com.facebook.FacebookException

class FacebookError(
  private val exception: FacebookException
) : AppError() {

  override val throwable: Throwable
    get() = exception
}
