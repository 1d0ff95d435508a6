/*
 * Drives the meme-sending screen: a picked image is downscaled and re-encoded to a cache file,
 * then handed to a WorkManager job whose outcome moves the screen state. Every state change goes
 * through postState, which writes both the LiveData and the SavedStateHandle entry "state", and
 * init restores from that entry. Whenever the state is Sending, observeExistingWork attaches a
 * forever-observer to that job's WorkInfo by task id. The observer is detached on a terminal job
 * state, in resetState and in onCleared.
 */
package com.talvelor.app.ui.sendmeme

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.talvelor.app.analytics.AnalyticsLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

class SendMemeViewModel(
    private val context: Context,
    private val handle: SavedStateHandle,
    private val analytics: AnalyticsLogger
) : ViewModel() {
    private val mutableState = MutableLiveData<SendMemeState>(SendMemeState.Idle)

    val state: LiveData<SendMemeState> = mutableState

    private var workLiveData: LiveData<WorkInfo>? = null

    /**
     * Attached with observeForever, so it is tied to no lifecycle and has to be removed by hand
     * through removeWorkObserver.
     */
    private val workObserver = object : Observer<WorkInfo> {

        override fun onChanged(workInfo: WorkInfo?) {
            if (workInfo == null) return
            // Updates are ignored unless an image state is showing, because each outcome carries
            // over that image.
            val currentState = state.value as? SendMemeState.ImageState ?: return

            when (workInfo.state) {
                // Only terminal states change the screen, and ENQUEUED, RUNNING and BLOCKED fall
                // to the else branch.
                WorkInfo.State.CANCELLED, WorkInfo.State.SUCCEEDED, WorkInfo.State.FAILED -> {
                    removeWorkObserver()
                    val newState: SendMemeState.ImageState = when(workInfo.state) {
                        // A cancelled job goes back to Selected so the same image can be sent
                        // again, while a failure shows Failed.
                        WorkInfo.State.CANCELLED -> {
                            analytics.sendMemeSendResult(false, "canceled")
                            SendMemeState.ImageState.Selected(currentState.image)
                        }
                        WorkInfo.State.SUCCEEDED -> {
                            analytics.sendMemeSendResult(true)
                            SendMemeState.ImageState.Sent(currentState.image)
                        }
                        else -> {
                            analytics.sendMemeSendResult(false, "generic_error")
                            SendMemeState.ImageState.Failed(currentState.image)
                        }
                    }
                    postState(newState)
                }
                else -> Unit
            }
        }
    }

    init {
        // The handle keeps the last posted state, so a recreated view model that was Sending picks
        // up the same job again.
        mutableState.value = handle["state"] ?: SendMemeState.Idle
        observeExistingWork()
    }

    /**
     * Doubles the sample size until both sides fit within reqSize. For 4000x3000 and 1920, a size
     * of 2 still gives 2000 wide, so the loop stops at 4, which gives 1000x750.
     */
    private fun calculateInSampleSize(bmOptions: BitmapFactory.Options, reqSize: Int): Int {
        val (height: Int, width: Int) = bmOptions.run {
            outHeight to outWidth
        }
        var inSampleSize = 1

        if (height > reqSize || width > reqSize) {
            while (height / inSampleSize > reqSize || width / inSampleSize > reqSize) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Sets value directly, so callers must be on the main thread, and the IO coroutine switches to
     * Main before calling it.
     */
    private fun postState(newState: SendMemeState) {
        handle["state"] = newState
        mutableState.value = newState
    }

    /**
     * Does nothing unless the current state is Sending. It is called from init to resume watching
     * a job and from enqueueMeme after posting Sending.
     */
    private fun observeExistingWork() {
        (state.value as? SendMemeState.ImageState.Sending)?.let { state ->
            workLiveData = WorkManager.getInstance(context).getWorkInfoByIdLiveData(state.taskId)
            workLiveData?.observeForever(workObserver)
        }
    }

    private fun removeWorkObserver() {
        workLiveData?.removeObserver(workObserver)
        workLiveData = null
    }

    override fun onCleared() {
        super.onCleared()
        removeWorkObserver()
    }

    fun resetState() {
        removeWorkObserver()
        postState(SendMemeState.Idle)
    }

    /**
     * Runs on the IO dispatcher, and if the descriptor cannot be opened or no MIME type is found
     * it returns without changing state.
     */
    fun setImageUri(context: Context, uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            val parcelFileDescriptor: ParcelFileDescriptor = try {
                context.contentResolver?.openFileDescriptor(uri, "r") ?: return@launch
            } catch (e: Exception) {
                Timber.e(e, "Failed to open image $uri")
                return@launch
            }
            // The first pass only fills the bounds and MIME type into opts, so no pixels are
            // decoded before the sample size is known.
            val opts = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            var bitmap = BitmapFactory.decodeFileDescriptor(
                parcelFileDescriptor.fileDescriptor,
                null,
                opts
            )
            opts.inSampleSize = calculateInSampleSize(opts, 1920)
            opts.inJustDecodeBounds = false
            bitmap = BitmapFactory.decodeFileDescriptor(
                parcelFileDescriptor.fileDescriptor,
                null,
                opts
            )
            parcelFileDescriptor.close()
            // PNG sources stay PNG, and every other type is re-encoded as JPEG.
            val fmt = when((opts.outMimeType ?: return@launch).lowercase(Locale.US).contains("png")) {
                true -> (Bitmap.CompressFormat.PNG to "png")
                else -> Bitmap.CompressFormat.JPEG to "jpeg"
            }
            val tempFileName = "${context.cacheDir}/sendMeme/${System.currentTimeMillis()}.${fmt.second}"
            val tempFile = File(tempFileName).apply {
                parentFile?.mkdirs()
            }

            // PNG ignores the quality value and JPEG uses its highest setting, so the size check
            // below measures the re-encoded file and not the source.
            FileOutputStream(tempFile).use { bitmap.compress(fmt.first, 100, it) }
            // Images above 10 MiB are rejected
            if (tempFile.length() > 10485760) {
                analytics.sendMemeImageSelectFail("image_too_big: ${tempFile.length()}")
                // A too-large image is discarded and replaces any earlier selection with TooLarge.
                tempFile.delete()
                withContext(Dispatchers.Main) {
                    postState(SendMemeState.TooLarge)
                }
                return@launch
            }

            // Width and height come from opts after the second decode, and tempFile is the path
            // the worker passes to the repository.
            val image = MemeImage(
                uri.toString(),
                opts.outWidth,
                opts.outHeight,
                fmt.second,
                tempFile.absolutePath
            )

            withContext(Dispatchers.Main) {
                postState(SendMemeState.ImageState.Selected(image))
            }
        }
    }

    fun enqueueMeme(nickname: String?, text: String?) {
        // Any image state qualifies, including Failed and Sent, while Idle or TooLarge makes this
        // a no-op.
        val state = mutableState.value as? SendMemeState.ImageState ?: return
        analytics.logSendMemeSendClick()

        val data = Data.Builder()
            .putString("image_path", state.image.tempFile)
            .putString("image_type", state.image.type)
            .putString("nickname", nickname)
            .putString("text", text)
            .build()

        val request = OneTimeWorkRequestBuilder<SendMemeWorker>().setInputData(data).build()
        WorkManager.getInstance(context).enqueue(request)

        // Storing the request id in Sending is what lets observeExistingWork find the job again
        // after recreation.
        postState(SendMemeState.ImageState.Sending(request.id, state.image))
        observeExistingWork()
    }

}
