/*
 * Names the sign-in routes; the cross-app flow passes CROSS_APP to the interactor.
 */
package app.login

enum class LoginMethod {
  EMAIL,
  FACEBOOK,
  CROSS_APP,
  SMART_LOCK
}
