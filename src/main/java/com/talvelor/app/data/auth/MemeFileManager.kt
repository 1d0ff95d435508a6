/*
 * Both public paths launch on the fragment's lifecycleScope and move the blocking image work to
 * Dispatchers.IO. They then report back through the caller's callbacks. Saving fetches the image
 * file through Glide and writes it into shared pictures storage. Sharing either points straight at
 * an asset or copies the downloaded file into the app cache and exposes it through a FileProvider
 * URI. watchAd shows the ad and then starts the same share path. The meme, the download counter
 * and analytics are updated only after a save has written its file.
 */
package com.talvelor.app.data.auth

import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.appodeal.ads.Appodeal
import com.bumptech.glide.Glide
import com.kek_feed.app.R
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.data.Meme
import com.talvelor.app.ui.feed.ChooseBroadcastReceiver
import com.talvelor.app.util.AssetsProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File

/**
 * Saves a meme's image to the device's pictures and shares it through the system chooser. Results
 * come back on the main thread while the fragment is alive.
 */
class MemeFileManager(
    private val analytics: AnalyticsLogger,
    private val preferences: AppPreferences
) {

    /**
     * onFail receives the exception and a localized message. onSuccess runs only when the write
     * finished without throwing, so a failed save leaves the meme unmarked and the download count
     * unchanged.
     */
    fun saveMeme(
        fragment: Fragment,
        meme: Meme,
        source: AnalyticsLogger.ScreenSource,
        onSuccess: () -> Unit,
        onFail: (Throwable, String?) -> Unit
    ) {
        // The IO block below uses only the application context, not the fragment's.
        val context = fragment.requireContext().applicationContext
        fragment.lifecycleScope.launch {
            try {
                // writeToPictures blocks on Glide's future and on disk copies, so it runs on the
                // IO dispatcher.
                withContext(Dispatchers.IO) { writeToPictures(context, meme) }
            } catch (e: Exception) {
                Timber.e(e, "Failed to save $meme")
                onFail(e, context.getString(R.string.save_meme_failed))
                // Returning here skips the success steps below.
                return@launch
            }
            meme.markViewed()
            preferences.memeDownloadsCount += 1
            analytics.logMemeSaved(meme.id, source)
            onSuccess()
        }
    }

    /**
     * Opens the chooser for the meme's image; ChooseBroadcastReceiver hears which app was chosen.
     */
    fun shareMeme(fragment: Fragment, meme: Meme, source: AnalyticsLogger.ScreenSource, onDone: () -> Unit) {
        val context = fragment.requireContext()
        fragment.lifecycleScope.launch {
            try {
                val uri = withContext(Dispatchers.IO) { shareableUri(context, meme) }
                val send = Intent(Intent.ACTION_SEND)
                    .setType("image/*")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val chosen = Intent(context, ChooseBroadcastReceiver::class.java)
                    .putExtra("memeId", meme.id)
                    .putExtra("source", source.name)
                // From API 31 a PendingIntent must declare its mutability; FLAG_MUTABLE lets the
                // chooser add the chosen component to the broadcast. Below 31 the or adds 0. With
                // request code 0 and FLAG_UPDATE_CURRENT, each share reuses one PendingIntent and
                // overwrites its extras with the latest meme.
                val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                    if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0
                val callback = PendingIntent.getBroadcast(context, 0, chosen, flags)
                fragment.startActivity(
                    Intent.createChooser(send, context.getString(R.string.share), callback.intentSender)
                )
            } catch (e: Exception) {
                Timber.e(e, "Failed to share $meme")
            }
            // Runs after both success and failure, so the caller can always clear its progress
            // state.
            onDone()
        }
    }

    /**
     * The ad step before a share from the feed: shows an interstitial when the ad service has one,
     * then shares.
     */
    fun watchAd(fragment: Fragment, meme: Meme, source: AnalyticsLogger.ScreenSource, onDone: () -> Unit) {
        // The ad is only requested here; shareMeme starts right away without waiting for the ad to
        // close.
        Appodeal.show(fragment.requireActivity(), Appodeal.INTERSTITIAL, "SHARE")
        shareMeme(fragment, meme, source, onDone)
    }

    /**
     * get() blocks until Glide has the file and throws if loading fails; the callers' catch blocks
     * handle that.
     */
    private fun imageFile(context: Context, meme: Meme): File =
        Glide.with(context).asFile().load(meme.imageSrc).submit().get()

    private fun shareableUri(context: Context, meme: Meme): Uri {
        if (meme.isAssetMeme) {
            // Asset memes are served through the app's own assets authority, with no download or
            // copy.
            return AssetsProvider.buildUri("${context.packageName}.assets", meme.imageSrc)
        }
        val shared = File(context.cacheDir, "shared").apply { mkdirs() }
        // The copy is named by meme id and overwritten, so sharing meme 42 twice leaves one file,
        // shared/42.jpg.
        val file = imageFile(context, meme).copyTo(File(shared, "${meme.id}.jpg"), overwrite = true)
        return FileProvider.getUriForFile(context, "${context.packageName}.images", file)
    }

    private fun writeToPictures(context: Context, meme: Meme) {
        val image = imageFile(context, meme)
        val name = "kek_${meme.id}.jpg"
        if (Build.VERSION.SDK_INT >= 29) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, name)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/Kek")
            }
            val resolver = context.contentResolver
            // A null insert result becomes an IllegalStateException and a null stream becomes a
            // NullPointerException. saveMeme's catch turns either into onFail.
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: error("No picture was made for $name")
            resolver.openOutputStream(uri)!!.use { output -> image.inputStream().use { it.copyTo(output) } }
        } else {
            @Suppress("DEPRECATION")
            val pictures = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Kek")
            // Saving the same meme again overwrites kek_<id>.jpg instead of adding a second file.
            image.copyTo(File(pictures.apply { mkdirs() }, name), overwrite = true)
        }
    }
}
