package app.error

import arrow.core.None
import arrow.core.Option
import arrow.core.Some

class ErrorDispatcher<T>(errorHandlers: List<ErrorHandler<in T>>) {
  /**
   * ErrorHandler is declared with in T, so each handler accepts any T.
   */
  private val handlers: List<ErrorHandler<T>> = errorHandlers

  /**
   * Errors that are not Some are dropped silently. The sequence is lazy, so handlers after the
   * first match are never called.
   */
  fun dispatch(error: Option<out T>) {
    if (error is Some) {
      // The first handler that returns an action takes the error.
      val result: Option<() -> Unit> = handlers.asSequence()
          .map { it.handle(error.t) }
          .firstOrNull { it.isDefined() }
          ?: None
      // This also throws when the handler list is empty.
      if (result == None) {
        throw RuntimeException("Not found error handler for ${error.t}")
      }
    }
  }
}
