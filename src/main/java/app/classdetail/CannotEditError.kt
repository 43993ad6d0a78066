/*
 * Marker error that is reported when a class cannot be edited.
 */
package app.classdetail

import app.error.AppError

object CannotEditError : AppError()
