/*
 * Keeps a flag that the ON_STOP event of the observed lifecycle sets to true and the next ON_START
 * clears; it starts false.
 */
package com.qualarel.zumbaanywhere.shared

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AppBackgroundDetector : LifecycleObserver {

  var inBackground: Boolean = false

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  fun onMoveToBackground() {
    inBackground = true
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onMoveToForeground() {
    inBackground = false
  }
}
