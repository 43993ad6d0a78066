package app.firebase.auth

import android.content.Context
import com.google.firebase.auth.FirebaseAuth

/**
 * Plain holder of context, scheduler and FirebaseAuth shared by the auth emitters.
 */
class AuthDependencies(
	val context: Context,
	val uiScheduler: y.a.x_2,
	val firebaseAuth: FirebaseAuth
)
