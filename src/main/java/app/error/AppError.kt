/*
 * Base type for app errors, which can carry an underlying Throwable; it is null by default.
 */
package app.error

abstract class AppError {
  open val throwable: Throwable? = null
}
