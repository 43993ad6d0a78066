package app.classdetail

import w.b.s_2
import w.b.t
import w.b.v_2

object BooleanToActionMapper : (Boolean) -> t<ClassAction> {
  /**
   * true wraps Dismissed in v_2. false returns s_2, which takes no action value.
   */
  override fun invoke(boolean: Boolean): t<ClassAction> =
          if (boolean) v_2(ClassAction.Dismissed) else s_2
}
