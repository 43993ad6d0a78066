package app.firebase.auth

/**
 * Groups the three FirebaseAuthenticator instances; holds no logic of its own.
 */
class DbAuthConfig(
	val webDbAuth: FirebaseAuthenticator,
	val webDbChatAuth: FirebaseAuthenticator,
	val mobileDbAuth: FirebaseAuthenticator
)
{
	// The names StartupPresenter reads, in the order above
	val firstDatabase get() = webDbAuth
	val secondDatabase get() = webDbChatAuth
	val thirdDatabase get() = mobileDbAuth
}
