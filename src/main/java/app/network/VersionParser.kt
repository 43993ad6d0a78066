/*
 * Pulls the numeric components out of a version string; for example, "v2.10.3-beta" gives [2, 10,
 * 3].
 */
package app.network

import java.util.ArrayList
import java.util.regex.Pattern

object VersionParser {

    /**
     * The pattern needs at least one dot, so a bare "7" does not match and parsing throws
     * IllegalStateException.
     */
    private val VERSION_PATTERN = Pattern.compile("(\\d+\\.)+\\d+")

    /**
     * Extracts the first dotted version number found in [appVersion] and returns its numeric parts.
     */
    @JvmStatic
    fun parseVersionNumbers(appVersion: String): List<Int> {
        val matcher = VERSION_PATTERN.matcher(appVersion)
        // find() takes only the first match, so "1.2 build 3.4.5" yields [1, 2].
        if (!matcher.find()) {
            throw IllegalStateException("Cannot parse version number: $appVersion")
        }
        val str = matcher.group()
        // Splits the match on each dot by hand, collecting the text between delimiters and the
        // tail after the last one.
        val delimiterMatcher = Pattern.compile("\\.").matcher(str)
        val tokens = if (delimiterMatcher.find()) {
            val result = ArrayList<String>(10)
            var prevStart = 0
            do {
                result.add(str.subSequence(prevStart, delimiterMatcher.start()).toString())
                prevStart = delimiterMatcher.end()
            } while (delimiterMatcher.find())
            result.add(str.subSequence(prevStart, str.length).toString())
            result
        } else {
            listOf(str.toString())
        }.run {
            if (isNotEmpty())
            {
                // Walks back from the end; after previous(), nextIndex() is the index of the last
                // non-empty token, and slice drops any empty tokens after it.
                val iterator = listIterator(size)
                var lastRelevantIndex = -1
                while (iterator.hasPrevious()) {
                    if (iterator.previous().isEmpty())
                        continue
                    lastRelevantIndex = iterator.nextIndex()
                    break
                }
                slice(0..lastRelevantIndex)
            }
            else
                this
        }.toTypedArray()


        // A group too large for Int, such as 99999999999, makes toInt throw NumberFormatException.
        return tokens.map { it.toInt() }
    }
}
