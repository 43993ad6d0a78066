package app.auth.facebook

import app.error.AppError

/**
 * Error used when the Facebook log in was cancelled.
 * */
object LoginCancelled : AppError()
