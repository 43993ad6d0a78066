/*
 * When the dialog appears, this listener moves its Material bottom sheet from the default
 * collapsed state to fully expanded.
 */
package app.livestream

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.meldetor.zinrecord.R

class BottomSheetExpander(
    val dialog: Dialog
) : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface?) {
        // If no FrameLayout with design_bottom_sheet exists, this cast throws when the dialog is
        // shown.
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from<FrameLayout>(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
