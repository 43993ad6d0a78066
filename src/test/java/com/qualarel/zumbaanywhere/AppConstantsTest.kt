/*
 * Loads native-lib into the test JVM, then checks the client id, the secret and the chat database
 * URL that AppConstants yields.
 */
package com.qualarel.zumbaanywhere

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppConstantsTest {

    @Test
    fun `the settings come Base64-encoded from native-lib`() {
        // The library is loaded before AppConstants is first read.
        System.loadLibrary("native-lib")
        assertEquals("local-client", AppConstants.clientId)
        assertEquals("local-secret", AppConstants.clientSecret)
        assertEquals("https://chat.local-firebase.test", AppConstants.chatFirebaseDbUrl)
    }
}
