package app.classdetail

import arrow.core.None
import arrow.core.Option
import arrow.core.Some

class BooleanToEditMapper(val owner: ClassModalOwner) : (Boolean) -> Option<ClassAction> {
  /**
   * The Edit action is built only when the flag is true. false returns None.
   */
  override fun invoke(boolean: Boolean): Option<ClassAction> = (EditActionProvider(this)).let { actionProvider ->
    if (boolean) Some(actionProvider.invoke()) else None
  }
}
