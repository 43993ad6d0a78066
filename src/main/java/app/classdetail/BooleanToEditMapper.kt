package app.classdetail

import w.b.s_2
import w.b.t
import w.b.v_2

class BooleanToEditMapper(val owner: ClassModalOwner) : (Boolean) -> t<ClassAction> {
  /**
   * The Edit action is built only when the flag is true. false returns s_2.
   */
  override fun invoke(boolean: Boolean): t<ClassAction> = (EditActionProvider(this)).let { actionProvider ->
    if (boolean) v_2(actionProvider.invoke()) else s_2
  }
}
