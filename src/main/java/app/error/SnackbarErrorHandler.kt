/*
 * Handles an error by showing a short snackbar with textProvider's text and returning an action
 * that dismisses it. The snackbar appears during handle itself. When textProvider returns None,
 * the error is left unhandled.
 */
package app.error

import android.view.View
import arrow.core.Option
import com.google.android.material.snackbar.Snackbar
import com.meldetor.zinrecord.R

class SnackbarErrorHandler<in T>(
  private val viewProvider: () -> View,
  private val type: Severity = Severity.ERROR,
  private val textProvider: (T) -> Option<CharSequence>
) : ErrorHandler<T> {

  override fun handle(error: T): Option<() -> Unit> =
      textProvider(error).map {
        // viewProvider is called again below and should return the same view each time.
        val snackbar = Snackbar.make(viewProvider(), it, Snackbar.LENGTH_SHORT).apply { show() }

        // WARNING snackbars keep the default background colour.
        if (type == Severity.ERROR) {
          snackbar.view.setBackgroundColor(viewProvider().context.getColor(R.color.snackbar_error))
        }

        DismissSnackbar(snackbar)
      }

  enum class Severity { ERROR, WARNING }
}
