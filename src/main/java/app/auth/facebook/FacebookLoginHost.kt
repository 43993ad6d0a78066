package app.auth.facebook

import android.app.Activity
import com.facebook.CallbackManager
import com.facebook.internal.CallbackManagerImpl

/**
 * Facebook log in callback manager host
 * */
class FacebookLoginHost(val activity: Activity) {
  /**
   * Activity results must be forwarded to this manager for registered Facebook callbacks to fire.
   */
  val callbackManager: CallbackManager = CallbackManagerImpl()
}
