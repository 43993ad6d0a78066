/*
 * Stores the id of a started stream in the plain "stream_preferences" file.
 */
package app.data.prefs

import android.content.Context

class StreamPreferences(context: Context) : BasePreferences(context, "stream_preferences", false) {
  var startedStreamId: String? by PreferenceProperty<String?>("key_started_stream_id", null)
}
