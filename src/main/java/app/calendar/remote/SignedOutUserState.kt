/*
 * An AppError with no fields, exposed as one shared instance.
 */
package app.calendar.remote

import app.error.AppError

class SignedOutUserState constructor() : AppError() {

    companion object {
        val instance = SignedOutUserState()
    }

}
