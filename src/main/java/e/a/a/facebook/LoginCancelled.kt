package e.a.a.facebook

import com.app.core.error.ApiFailure

/**
 * Error used when the Facebook log in was cancelled.
 * */
object LoginCancelled : ApiFailure()
