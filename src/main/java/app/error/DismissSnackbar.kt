/*
 * Action that dismisses the snackbar it was created with.
 */
package app.error

import com.google.android.material.snackbar.Snackbar

class DismissSnackbar(private val snackbar: Snackbar) : () -> Unit {
  override fun invoke() {
    snackbar.dismiss()
  }
}
