/*
 * WorkManager factory that builds a LiveStreamRemindWorker for every request, handing it the
 * stored context, notification helper and class repository together with the job's parameters. The
 * requested worker class name is not consulted, so any job created through this factory gets that
 * worker.
 */
package app.livestream.reminder

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.calendar.remote.ClassDetailsRepository
import app.di.context.NotificationHelper
import com.qualarel.zumbaanywhere.livestreamreminder.LiveStreamRemindWorker

class ReminderWorkerFactory(
    private val context: Context,
    private val notificationBuilder: NotificationHelper,
    private val classDaos: ClassDetailsRepository
) : WorkerFactory() {

    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
        LiveStreamRemindWorker(context, notificationBuilder, classDaos, workerParameters)

}
