package app.classdetail

/**
 * Stateless. Returns the same Delete object on every call.
 */
object DeleteActionProvider : () -> ClassAction {
  override fun invoke(): ClassAction = ClassAction.Delete
}
