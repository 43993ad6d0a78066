package app.auth.error

/**
 * Why the user is sent to the login screen. It travels in the "extra_logout_reason" extra (an enum
 * is Serializable), and the login screen logs every reason but IGNORE and USER_LOGOUT_CLICK.
 */
enum class AuthErrorType {
  IGNORE,
  USER_LOGOUT_CLICK,
  FAILED_TO_REFRESH_TOKEN,
  SUBSCRIPTION_EXPIRED
}
