package app.error

import w.b.s_2
import w.b.t
import w.b.v_2

class ErrorDispatcher<T>(errorHandlers: List<ErrorHandler<in T>>) {
  /**
   * ErrorHandler is declared with in T, so each handler accepts any T. Viewing the list as
   * ErrorHandler<T> only narrows what is passed, and the erased cast never fails.
   */
  @Suppress("UNCHECKED_CAST")
  private val handlers: List<ErrorHandler<T>> = errorHandlers as List<ErrorHandler<T>>

  /**
   * Errors that are not v_2 are dropped silently. The sequence is lazy, so handlers after the
   * first match are never called.
   */
  fun dispatch(error: t<out T>) {
    if (error is v_2) {
      // The first handler that returns an action takes the error.
      val result: t<() -> Unit> = handlers.asSequence()
          .map { it.handle(error.h) }
          .firstOrNull { it.b() }
          ?: s_2
      // This also throws when the handler list is empty.
      if (result == s_2) {
        throw RuntimeException("Not found error handler for ${error.h}")
      }
    }
  }
}
