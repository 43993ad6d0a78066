package app.auth.login.view

/**
 * The login activity as the login fragments see it. A signed-in user's first name goes to
 * onSignedIn, which LoginActivity answers by opening the main screen.
 */
interface MainLoginScreen : LoginView
