package app.auth.transform

import arrow.core.ListK

object UnwrapMapper : (Any?) -> Any? {

  /**
   * The cast throws ClassCastException unless the input is a ListK.
   */
  override fun invoke(it: Any?): Any? = (it as ListK<*>).toList()
}
