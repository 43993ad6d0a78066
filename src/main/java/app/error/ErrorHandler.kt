package app.error

import w.b.t

interface ErrorHandler<T> {
  /**
   * ErrorDispatcher takes the first returned t whose b() is true as the handler for this error.
   */
  fun handle(error: T): t<() -> Unit>
}
