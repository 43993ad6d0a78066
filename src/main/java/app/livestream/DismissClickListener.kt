/*
 * Dismisses whichever dialog was clicked, ignoring which button it was.
 */
package app.livestream

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
