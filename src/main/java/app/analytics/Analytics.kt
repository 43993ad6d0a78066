/*
 * Sends events and screen views to Firebase Analytics and keeps its user id in step with the
 * stored one. On construction it subscribes to the user id stream from preferences on the network
 * scheduler, and UserIdObserver applies each defined id. The map and named logEvent forms both
 * reach the List form, which builds the Bundle and logs it.
 */
package app.analytics

import android.os.Bundle
import app.data.prefs.UserPreferences
import app.network.KeyValuePair
import app.network.error.logErrorWithDefaults
import app.network.error.onlyDefinedFlowable
import app.network.error.logDiscarded
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.Scheduler

class Analytics(val firebaseAnalytics: FirebaseAnalytics, private val userPreferences: UserPreferences, private val networkScheduler: Scheduler) {

    init {
        userPreferences
                .userIdFlow
                .subscribeOn(networkScheduler)
                .onlyDefinedFlowable()
                .subscribe(UserIdObserver(this))
    }

    /**
     * Null pairs and pairs with a null value are skipped. Long, String, Int, Boolean and Float
     * values go into the bundle. Any other type is logged as an error and left out, but the event
     * is still sent. For example, [("plan","gold"), ("count",3), ("at",1.5)] keeps the string and
     * the int and drops 1.5, which is a Double.
     */
    fun logEvent(category: String?, eventName: String, list: List<KeyValuePair?>) {
        val bundle = Bundle()
        if (category != null)
            bundle.putString("event_category", category)

        for (keyValue in list) {
            if (keyValue != null && keyValue.value != null) {
                val key = keyValue.key
                val value = keyValue.value

                when (value) {
                    is Long -> bundle.putLong(key, value)
                    is String? -> bundle.putString(key, value)
                    is Int? -> bundle.putInt(key, value!!)
                    is Boolean? -> bundle.putBoolean(key, value!!)
                    is Float? -> bundle.putFloat(key, value!!)
                    else -> logErrorWithDefaults(tag = "KeyValue", message = "$value is not a valid KeyValue type")
                }
            }
        }

        firebaseAnalytics.logEvent(eventName, bundle)
        logDiscarded("Analytics", "sending $eventName, $category, $list")

    }

    /** Map form: each entry goes through the List form as a KeyValuePair. */
    fun logEvent(category: String?, eventName: String, map: Map<String, Any?> = emptyMap()) =
        logEvent(category, eventName, map.map { (key, value) -> KeyValuePair(key, value) })

    /** Named form used by the settings screen: the feature is the category, the action the event name. */
    fun logEvent(feature: String, action: String) = logEvent(feature, action, emptyMap())

    /**
     * Uses Firebase's standard screen view event and parameter, with no category.
     */
    fun logScreenView(screenName: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

}
