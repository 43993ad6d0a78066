package app.error

import arrow.core.None
import arrow.core.Option
import arrow.core.Some

/**
 * This handler accepts Any? so it fits any dispatcher list. Values of other types yield None.
 */
abstract class TypedErrorHandler<in T>(private val type: Class<T>) : ErrorHandler<Any?> {

  override fun handle(error: Any?): Option<() -> Unit> = if (type.isInstance(error)) {
    // null never passes isInstance, so the cast result here is always non-null.
    Some(createAction(type.cast(error)!!))
  } else {
    None
  }

  abstract fun createAction(error: T): () -> Unit
}
