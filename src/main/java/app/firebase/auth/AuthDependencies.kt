/*
 * Bundles the Android context, a UI scheduler and the FirebaseAuth instance used by the login
 * classes.
 */
package app.firebase.auth

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.Scheduler

class AuthDependencies(
	val context: Context,
	val uiScheduler: Scheduler,
	val firebaseAuth: FirebaseAuth
)
