package app.error

import arrow.core.Option

interface ErrorHandler<in T> {
  /**
   * ErrorDispatcher takes the first returned Option whose isDefined() is true as the handler for this error.
   */
  fun handle(error: T): Option<() -> Unit>
}
