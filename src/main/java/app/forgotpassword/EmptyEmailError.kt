/*
 * Singleton error marking a submitted email as empty.
 */
package app.forgotpassword

import app.error.AppError

object EmptyEmailError : AppError()
