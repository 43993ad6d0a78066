/*
 * Holds three FirebaseAuthenticator instances: webDbAuth, webDbChatAuth and mobileDbAuth.
 */
package app.firebase.auth

class DbAuthConfig(
	val webDbAuth: FirebaseAuthenticator,
	val webDbChatAuth: FirebaseAuthenticator,
	val mobileDbAuth: FirebaseAuthenticator
)
