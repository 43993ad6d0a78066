/*
 * Runs as a background WorkManager job. It reads a class id and a reminder name from its input
 * data, loads that class's details once and may post a maximum-priority notification that opens
 * MainActivity for that livestream. The reminder name picks a notification builder from
 * ReminderWorkManagerHolder.reminderTypes.
 */
package com.qualarel.zumbaanywhere.livestreamreminder

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.qualarel.zumbaanywhere.view.main.MainActivity
import app.calendar.remote.ClassDetailsRepository
import app.di.usecase.load
import app.di.context.NotificationHelper
import app.livestream.reminder.ReminderWorkManagerHolder
import app.network.error.logDebug
import io.reactivex.Single

class LiveStreamRemindWorker(
        private val context: Context,
        private val notificationBuilder: NotificationHelper,
        private val classDaos: ClassDetailsRepository,
        workerParams: WorkerParameters
) : RxWorker(context, workerParams) {

    /**
     * Lazy, so the system service is only fetched when a notification is actually posted.
     */
    private val notificationManager: NotificationManager by lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun createWork(): Single<Result> {

        logDebug("LiveStreamRemindWorker", "Work started")

        // The double-bang throws immediately when the input data has no "class_id", before any
        // loading starts.
        val classId = inputData.getString("class_id")!!
        val detailsResults = classDaos.forClass(classId).detailsDownloader
            .load()
            .take(1)
        // An error while loading is retried, no loaded details at all fail the work
        return detailsResults.map { detailsResult -> detailsResult.fold({ Result.retry() }, { classDetails ->
            inputData.getString("reminder_name")
                .let { reminderType ->
                    ReminderWorkManagerHolder.reminderTypes[reminderType]?.buildNotification(context = context, classDetails = classDetails)
                        ?.run {
                            // When the chosen builder reports false here, nothing is posted, yet
                            // the work still ends in success.
                            if (canShowNotification) {
                                val intent = Intent(context, MainActivity::class.java).apply {
                                    putExtra("extra_livestream_id", classDetails.id)
                                    // If MainActivity is already in the task, the activities above
                                    // it are cleared and that instance receives this intent.
                                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                }

                                val notification = notificationBuilder.buildNotification(
                                        context = context,
                                        title = title,
                                        content = text,
                                        channelId = "com.meldetor.zinrecord.upload_channel_id",
                                        isAutoCancel = true,
                                        intent = intent,
                                        priority = NotificationCompat.PRIORITY_MAX
                                ).build()

                                // With a fixed id, a newer reminder replaces one still on screen
                                // instead of adding a second notification.
                                notificationManager.notify(415, notification)
                            }
                        }
                }

            // Returned for any loaded details, even when reminder_name matches no entry and
            // nothing was shown.
            Result.success()
        }) }.single(Result.failure()).doOnSuccess { logDebug("LiveStreamRemindWorker", "Work finished with result $it") }
    }
}
