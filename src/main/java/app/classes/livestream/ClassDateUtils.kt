/*
 * Decides whether an online class is starting soon by parsing its effectiveDateUtc as a UTC time
 * with the pattern yyyy-MM-dd'T'HH:mm:ss and checking whether that time is less than 15 minutes
 * away.
 */
package app.classes.livestream

import app.network.error.logErrorWithDefaults
import app.network.error.minutesToMillis
import com.qualarel.zumbaanywhere.api.model.OnlineClass
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

fun isStartingSoon(onlineClass: OnlineClass): Boolean {
    val dateUtc = onlineClass.effectiveDateUtc
    val timeZone = TimeZone.getTimeZone("UTC")
    // Start time in epoch millis, or null when the date can't be parsed
    val classStartTime: Long? = try {
        val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        parser.timeZone = timeZone
        parser.parse(dateUtc).time
    } catch (e: Exception) {
        logErrorWithDefaults("DateHelper", "Can't convert date: $dateUtc", e)
        null
    }

    // A class that has already started gives a negative difference, so it also counts as starting
    // soon. A date that can't be parsed gives false.
    return when (classStartTime) {
        null -> false
        else -> (classStartTime - System.currentTimeMillis()) < 15.minutesToMillis()
    }
}
