/*
 * Converts a caught Exception into the app's default error through Utils.toDefaultError.
 */
package app.auth.transform

import app.network.error.Utils

object ThrowableToError : (Any?) -> Any? {

  override fun invoke(it: Any?): Any? = Utils.toDefaultError(it as Exception)
}
