/*
 * Serializable so it can travel as the intent extra the login activity reads.
 */
package app.auth.login.view

import java.io.Serializable

sealed class LoggedOutUserAction: Serializable {
    object LoggedOut: LoggedOutUserAction()
}
