/*
 * Uploads a prepared meme image in the background as a foreground job with a silent, ongoing
 * upload notification. doWork reads the input keys set by SendMemeViewModel.enqueueMeme and hands
 * the file to MemesRepository. The temp file is deleted only on success, so a failed upload leaves
 * it on disk. WorkerFactory builds the worker with the repository injected.
 */
package com.talvelor.app.ui.sendmeme

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.talvelor.app.data.auth.MemesRepository
import com.talvelor.app.di.WorkerInstanceFactory
import com.kek_feed.app.R
import java.io.File

class SendMemeWorker(
    private val memesRepository: MemesRepository,
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Notification channels exist only from API 26, so this is called only behind the version
     * check in createForegroundInfo.
     */
    private fun ensureNotificationChannel() {
        val channel = NotificationChannel(
            SEND_MEME_CHANNEL,
            applicationContext.getString(R.string.notification_channel_send_meme_name),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        val notificationManager = applicationContext.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager

        notificationManager.createNotificationChannel(channel)
    }

    private fun createForegroundInfo(): ForegroundInfo {
        val title = applicationContext.getString(R.string.notification_send_meme_title)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ensureNotificationChannel()
        }
        val notification = NotificationCompat.Builder(applicationContext, SEND_MEME_CHANNEL)
            .setContentTitle(title)
            .setTicker(title)
            .setSmallIcon(android.R.drawable.stat_sys_upload)
            .setOngoing(true)
            .setNotificationSilent()
            .setProgress(0, 0, true)
            .build()

        return ForegroundInfo(SEND_MEME_NOTIFICATION_ID, notification)
    }

    override suspend fun doWork(): Result {
        val tempFile = inputData.getString("image_path")
        val imageType = inputData.getString("image_type")
        val nickname = inputData.getString("nickname")
        val memeText = inputData.getString("text")

        // A missing path or type fails the job before any notification is shown, while nickname
        // and text may be null.
        if (imageType == null || tempFile == null) return Result.failure()

        // Runs before the upload so the notification is showing while sendMeme runs.
        setForeground(createForegroundInfo())
        val res = memesRepository.sendMeme(
            nickname,
            memeText,
            imageType,
            tempFile
        )
        // Any result other than Success maps to failure, which the view model shows as Failed, and
        // no retry is requested.
        return if (res is com.talvelor.app.data.Result.Success) {
            File(tempFile).delete()
            Result.success()
        } else {
            Result.failure()
        }
    }

    class WorkerFactory(private val memeRepository: MemesRepository) : WorkerInstanceFactory {
        override fun create(appContext: Context, params: WorkerParameters): ListenableWorker {
            return SendMemeWorker(memeRepository, appContext, params)
        }
    }

    companion object {
        private const val SEND_MEME_CHANNEL = "SEND_MEME_CHANNEL"
        private const val SEND_MEME_NOTIFICATION_ID = 12400
    }
}
