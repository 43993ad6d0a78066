package app.data.prefs

import android.content.Context

class StreamPreferences(context: Context) : BasePreferences(context, "stream_preferences", false) {
  /**
   * Defaults to null; setting null removes the stored id.
   */
  var startedStreamId: String? by PreferenceProperty<String?>("key_started_stream_id", null)

  // The name StartupStepFunction reads: a stream that was started and never reported as ended
  val livestreamApi get() = startedStreamId
}
