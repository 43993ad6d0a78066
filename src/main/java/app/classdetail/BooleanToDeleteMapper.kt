package app.classdetail

import arrow.core.None
import arrow.core.Option
import arrow.core.Some

object BooleanToDeleteMapper : (Boolean) -> Option<ClassAction> {
  /**
   * true wraps Delete in Some. false returns None, which takes no action value.
   */
  override fun invoke(boolean: Boolean): Option<ClassAction> =
          if (boolean) Some(ClassAction.Delete) else None
}
