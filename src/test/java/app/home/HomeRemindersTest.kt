package app.home

import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.AppTest
import start.Host
import java.util.concurrent.TimeUnit

/** What the upcoming list hands on besides its rows: the class reminders, as WorkManager jobs. */
@RunWith(RobolectricTestRunner::class)
class HomeRemindersTest : AppTest() {

    @Test
    fun upcomingListSchedulesAReminderPerFutureClass() {
        home()
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        var reminders = emptyList<WorkInfo>()
        assertTrue(Host.waitFor {
            reminders = workManager.getWorkInfosByTag("LiveStreamRemindersTag").get(5, TimeUnit.SECONDS)
            reminders.isNotEmpty()
        })
        // two pending jobs per upcoming class of ana's (5101 and 5102, both over an hour away): 60
        // and 15 minutes before
        for (id in listOf("5101", "5102")) for (minutes in listOf(60, 15)) {
            val work = workManager.getWorkInfosForUniqueWork("LiveStreamReminder_${id}_$minutes").get(5, TimeUnit.SECONDS)
            assertEquals("$id/$minutes", WorkInfo.State.ENQUEUED, work.single().state)
        }
        assertEquals(4, reminders.size)
    }
}
