package app.error

import w.b.s_2
import w.b.t
import w.b.v_2

/**
 * This handler accepts Any? so it fits any dispatcher list. Values of other types yield s_2.
 */
abstract class TypedErrorHandler<in T>(private val type: Class<T>) : ErrorHandler<Any?> {

  override fun handle(error: Any?): t<() -> Unit> = if (type.isInstance(error)) {
    // null never passes isInstance, so the cast result here is always non-null.
    v_2(createAction(type.cast(error)!!))
  } else {
    s_2
  }

  abstract fun createAction(error: T): () -> Unit
}
