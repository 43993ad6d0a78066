/*
 * Checks that VersionParser takes the numbers of the first dotted version in a text and rejects a
 * text with no dot.
 */
package app.network

import org.junit.Assert.assertEquals
import org.junit.Test

class VersionParserTest {

    @Test
    fun `reads the first dotted version in the text`() {
        assertEquals(listOf(1, 3, 1), VersionParser.parseVersionNumbers("1.3.1"))
        // The "v" prefix and the "-beta" suffix are skipped, and only the first dotted run counts,
        // so the later "3.4" is ignored.
        assertEquals(listOf(2, 10, 0), VersionParser.parseVersionNumbers("v2.10.0-beta 3.4"))
    }

    @Test(expected = IllegalStateException::class)
    fun `a version with no dot cannot be parsed`() {
        VersionParser.parseVersionNumbers("7")
    }
}
