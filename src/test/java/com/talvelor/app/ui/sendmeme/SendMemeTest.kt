/*
 * Drives the send-meme tab under Robolectric. Each test opens the tab, answers the image picker
 * with a file and fills the form, then checks the buttons, the error text, the snackbar and what
 * the server received. Image processing and uploading finish asynchronously, so every check that
 * follows one of them polls with idleUntil. The server rule starts stopped, so tests that need a
 * reachable server call start() themselves, and the failed-send test relies on it being down for
 * its first send.
 */
package com.talvelor.app.ui.sendmeme

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.kek_feed.app.R
import com.talvelor.app.AppTestRule
import com.talvelor.app.ServerRule
import com.talvelor.app.idleUntil
import com.talvelor.app.openTab
import com.talvelor.app.tab
import com.talvelor.app.ui.TalveLorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.File

// The view model decodes and re-encodes the picked image, which takes real graphics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class SendMemeTest {
    @get:Rule val appRule = AppTestRule()
    /**
     * startNow = false keeps the server off until a test calls start(). The size test never needs
     * it, and the retry test needs its first send to fail.
     */
    @get:Rule val serverRule = ServerRule(startNow = false)
    /**
     * Holds the generated noise image. JUnit deletes the folder after each test.
     */
    @get:Rule val folder = TemporaryFolder()

    private lateinit var controller: ActivityController<TalveLorActivity>
    /**
     * Reads the controller on every access, so the helpers follow the new activity once the
     * restore test replaces the controller.
     */
    private val activity get() = controller.get()

    /**
     * Null until the tab's fragment exists. The nullable cast lets idleUntil poll it without
     * throwing.
     */
    private fun sendMeme() = activity.tab(R.id.sendMeme) as SendMemeFragment?

    private fun <T : View> view(id: Int): T = sendMeme()!!.requireView().findViewById(id)

    /**
     * Waits for the fragment's view because view() uses requireView(), which throws while there is
     * none.
     */
    private fun openSendMeme() {
        controller = appRule.launch()
        activity.openTab(R.id.sendMeme)
        idleUntil { sendMeme()?.view != null }
    }

    /** Taps attach and answers the picker with the image. */
    private fun pick(image: File) {
        // Robolectric records the picker launch instead of running it. The next lines read that
        // request and hand a result back.
        view<View>(R.id.attachBtn).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        assertEquals("image/*", picker.intent.type)
        // The result carries a file Uri in place of a content Uri from a real picker. The fragment
        // sees it as a normal RESULT_OK.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
    }

    private fun fillInAndAgree() {
        view<EditText>(R.id.nicknameEditText).setText("kekmaster")
        view<EditText>(R.id.memeDescEditText).setText("When the build is green")
        view<CheckBox>(R.id.uploadMemeAgreementCheckBox).isChecked = true
    }

    /**
     * A relative path, resolved against the directory the tests run from.
     */
    private val picture = File("stubs/server/data/orange-square.png")

    @Test
    fun aPickedImageShowsSendWaitsForTheAgreementAndOutlivesTheProcess() {
        openSendMeme()
        pick(picture)
        // The remove button shows once the picked image has been processed, so it marks the end of
        // the background work.
        idleUntil { view<View>(R.id.removeMemeBtn).visibility == View.VISIBLE }
        assertEquals(View.GONE, view<View>(R.id.attachBtn).visibility)
        // Send stays disabled with an image but no agreement, and the checkbox alone enables it.
        assertFalse(view<View>(R.id.sendBtn).isEnabled)

        view<CheckBox>(R.id.uploadMemeAgreementCheckBox).isChecked = true
        assertTrue(view<View>(R.id.sendBtn).isEnabled)

        // The system ends the process and later restores the screen from its saved state.
        val saved = Bundle()
        // The state is saved before the activity is torn down, so the new activity built from the
        // bundle must get the image and checkbox back from saved state alone.
        controller.saveInstanceState(saved).pause().stop().destroy()
        controller = appRule.launch(savedState = saved)
        idleUntil { sendMeme()?.view != null }
        assertEquals(View.VISIBLE, view<View>(R.id.removeMemeBtn).visibility)
        assertTrue(view<CheckBox>(R.id.uploadMemeAgreementCheckBox).isChecked)
    }

    @Test
    fun anImageOverTenMegabytesIsRefused() {
        openSendMeme()
        pick(noise(folder.newFile("noise.png")))
        idleUntil { view<View>(R.id.errorContainer).visibility == View.VISIBLE }
        assertEquals("The image is over 10 MB", view<TextView>(R.id.errorFailedText).text.toString())
        // Attach showing again means the refused image was not kept.
        assertEquals(View.VISIBLE, view<View>(R.id.attachBtn).visibility)
    }

    @Test
    fun aSentMemeReachesTheServerAndTheSnackbarSaysSo() {
        serverRule.start()
        openSendMeme()
        pick(picture)
        idleUntil { view<View>(R.id.removeMemeBtn).visibility == View.VISIBLE }
        fillInAndAgree()

        view<View>(R.id.sendBtn).performClick()
        // Checked right after the click, before any idling, so the progress view must show while
        // the upload is still in flight.
        assertEquals(View.VISIBLE, view<View>(R.id.uploadingProgress).visibility)
        // The snackbar lives in the activity's view tree, not the fragment's, so it is looked up
        // through the activity.
        idleUntil { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals("The meme has been sent",
            activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        // single() fails on zero or on several uploads, so this also proves the meme was sent
        // exactly once.
        val upload = serverRule.server.uploads().single()
        assertEquals("kekmaster", upload.nickname)
        assertEquals("When the build is green", upload.text)
        // Back to an empty form.
        assertEquals(View.VISIBLE, view<View>(R.id.attachBtn).visibility)
        assertEquals("", view<EditText>(R.id.memeDescEditText).text.toString())
    }

    @Test
    fun aFailedSendSaysSoAndTheSameImageCanBeSentAgain() {
        openSendMeme()
        pick(picture)
        idleUntil { view<View>(R.id.removeMemeBtn).visibility == View.VISIBLE }
        fillInAndAgree()

        // The server is down.
        view<View>(R.id.sendBtn).performClick()
        idleUntil { view<View>(R.id.errorContainer).visibility == View.VISIBLE }
        assertEquals("The meme was not sent. Try again.", view<TextView>(R.id.errorFailedText).text.toString())
        // After a failure the send button is relabelled rather than replaced. The next click on it
        // is the retry.
        assertEquals("Retry", view<TextView>(R.id.sendBtn).text.toString())

        serverRule.start()
        view<View>(R.id.sendBtn).performClick()
        // No new pick happens before this send, so the upload must come from the image kept after
        // the failure.
        idleUntil { serverRule.server.uploads().size == 1 }
        idleUntil { view<View>(R.id.attachBtn).visibility == View.VISIBLE }
    }

    /** A picture of random pixels, which no format can squeeze under 10 MiB at 1920 pixels a side. */
    private fun noise(file: File): File {
        // 1920 × 1920 is 3,686,400 pixels, about 14.7 MB at four bytes each before compression.
        val image = java.awt.image.BufferedImage(1920, 1920, java.awt.image.BufferedImage.TYPE_INT_ARGB)
        // Seed 1 gives the same pixels on every run, so the test is repeatable.
        val random = java.util.Random(1)
        // nextInt() fills all four ARGB channels, alpha included, which leaves compression nothing
        // to exploit.
        for (y in 0 until 1920) for (x in 0 until 1920) image.setRGB(x, y, random.nextInt())
        javax.imageio.ImageIO.write(image, "png", file)
        return file
    }
}
