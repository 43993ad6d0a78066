package app.network

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

/**
 * The rationale snackbar's OK action: asks for the permissions, whose outcome arrives under
 * permissionRequestCode.
 */
class PermissionClickListener(
        private val activity: AppCompatActivity,
        private val permissionRequestCode: Int,
        private val permissions: Array<String>
) : View.OnClickListener {

    override fun onClick(view: View) {
        ActivityCompat.requestPermissions(activity, permissions, permissionRequestCode)
    }
}
