/*
 * Builds an Edit action from the classId of the mapper's owner.
 */
package app.classdetail

class EditActionProvider(private val owner: BooleanToEditMapper) : () -> ClassAction {
  override fun invoke(): ClassAction = ClassAction.Edit(owner.owner.classId)
}
