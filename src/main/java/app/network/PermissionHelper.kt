/*
 * Checks and requests Android runtime permissions, showing a rationale snackbar before asking when
 * the system says one is due.
 */
package app.network

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

object PermissionHelper {

    /**
     * Returns true only if every permission was already granted. When it returns false, a
     * rationale or request has been started, and any grant arrives later rather than through this
     * return value.
     */
    fun requestPermissionsWithRationale(
            activity: AppCompatActivity,
            permissionRequestCode: Int,
            snackBarParent: View,
            messageResId: Int,
            permissions: Array<String>
    ): Boolean {

        val hasPermissions = hasPermissions(activity, permissions)
        if (!hasPermissions) {
            // One permission needing a rationale is enough to show the snackbar, which stays until
            // dismissed or its OK action runs.
            val shouldShowRequestPermissionRationale = permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
            if (shouldShowRequestPermissionRationale) {
                Snackbar.make(snackBarParent, snackBarParent.resources.getText(messageResId), Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, PermissionClickListener(activity, permissionRequestCode, permissions))
                        .show()
            } else {
                ActivityCompat.requestPermissions(activity, permissions, permissionRequestCode)
            }
        }
        return hasPermissions
    }

    fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
        // An empty array counts as granted, so nothing is requested.
        return permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }
}
