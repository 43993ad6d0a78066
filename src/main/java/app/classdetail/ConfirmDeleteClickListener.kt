/*
 * Forwards a delete confirmation to the presenter's confirmDeleteSubject, then dismisses the
 * dialog.
 */
package app.classdetail

import android.content.DialogInterface

class ConfirmDeleteClickListener(private val fragment: ClassOptionsFragment) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, id: Int) {
    fragment.presenter.confirmDeleteSubject.onNext(Unit)
    dialog.dismiss()
  }
}
