package start

import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass

/**
 * Base of the tests that start the App: one backend stand-in per test class, started before
 * Robolectric creates the App, and a clean process and server switch after each test.
 */
abstract class AppTest {

    @After
    fun resetHost() = Host.reset()

    companion object {
        @JvmStatic
        @BeforeClass
        fun startHost() = Host.start()

        @JvmStatic
        @AfterClass
        fun stopHost() = Host.stop()
    }
}
