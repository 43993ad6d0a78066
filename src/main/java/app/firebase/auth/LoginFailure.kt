/*
 * Message-less Throwable used to report and log a login that cannot start.
 */
package app.firebase.auth

class LoginFailure : Throwable()
