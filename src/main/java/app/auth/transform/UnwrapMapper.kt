package app.auth.transform

object UnwrapMapper : (Any?) -> Any? {

  /**
   * The cast throws ClassCastException unless the input is a w.b.r.
   */
  override fun invoke(it: Any?): Any? = p.q.f.Y(it as w.b.r)
}
