/*
 * Exposes app-wide settings from the plain "app_preferences" file as delegated properties, and as
 * Flowables that start with the stored value and then follow writes and clears of the same key
 * through withRefreshedValues.
 */
package app.data.prefs

import android.content.Context
import arrow.core.getOrElse
import arrow.core.toOption
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import io.reactivex.Flowable

class AppPreferences(context: Context) : BasePreferences(context, "app_preferences", false) {

  /**
   * Emits false both when the flag was never stored and after a clear, because the Option is
   * unwrapped with false as the fallback.
   */
  val automaticallyAddToCalendarFlow: Flowable<Boolean> = Flowable.fromCallable { automaticallyAddToCalendar.toOption() }
      .withRefreshedValues("automatically_add_to_calendar")
      .map { it.getOrElse { false } }
  /**
   * Shared, so a later subscriber gets the last value without a new read while any subscriber
   * remains.
   */
  val minimumAppVersionFlow: Flowable<Option<String>> = Flowable.fromCallable { minimumAppVersion.toOption() }
      .withRefreshedValues("minimum_app_version")
      .replay(1)
      .refCount()
  // -1 means that no calendar is selected
  val selectedCalendarIdFlow: Flowable<Option<Int>> = Flowable.fromCallable<Option<Int>> {
        selectedCalendarId.let { if (it == -1) None else Some(it) }
      }
      .withRefreshedValues("selected_calendar_id")
      .map { id -> id.filter { it != -1 } }

  var usersDisplayedTips: Set<String> by PreferenceProperty<Set<String>>("users_displayed_tips", HashSet<String>())
  var minimumAppVersion: String by PreferenceProperty(key = "minimum_app_version", value = "")
  var automaticallyAddToCalendar: Boolean by createBooleanProperty("automatically_add_to_calendar")

  var selectedCalendarId: Int by createIntProperty("selected_calendar_id", -1)
}
