package app.classdetail

/**
 * Stateless. Returns the same Dismissed object on every call.
 */
object DismissedProvider : () -> ClassAction {
  override fun invoke(): ClassAction = ClassAction.Dismissed
}
