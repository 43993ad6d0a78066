package app.network

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.qualarel.zumbaanywhere.model.TimeLeft
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Dates from the API are UTC text without zone or milliseconds, e.g. "2020-05-01T18:30:00".
 */
object DateUtils {
    private const val UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

    /**
     * Milliseconds since the epoch, or None when the text does not parse.
     */
    fun parseUtcDate(dateUtc: String): Option<Long> = try {
        val parser = SimpleDateFormat(UTC_FORMAT, Locale.getDefault())
        parser.timeZone = TimeZone.getTimeZone("UTC")
        Some(parser.parse(dateUtc).time)
    } catch (ex: Exception) {
        None
    }

    /**
     * Shows the UTC date in the device's zone with the given pattern; text that does not parse
     * is returned as it is.
     */
    fun formatDate(dateUtc: String, pattern: String): String = parseUtcDate(dateUtc).fold(
        { dateUtc },
        { SimpleDateFormat(pattern, Locale.getDefault()).format(Date(it)) }
    )

    /**
     * 90061000 ms gives ("1", "01", "01", "01"); days are empty when there is less than a day,
     * and the other parts always have two digits.
     */
    fun toTimeLeft(millis: Long): TimeLeft {
        val days = TimeUnit.MILLISECONDS.toDays(millis)
        return TimeLeft(
            if (days > 0) days.toString() else "",
            "%02d".format(TimeUnit.MILLISECONDS.toHours(millis) % 24),
            "%02d".format(TimeUnit.MILLISECONDS.toMinutes(millis) % 60),
            "%02d".format(TimeUnit.MILLISECONDS.toSeconds(millis) % 60)
        )
    }
}
