/*
 * Opens the feedback dialog from the settings tab and checks its form. An invalid email or blank
 * text disables send, and nothing reaches the server. A valid form is posted with a non-empty
 * analytics id and A/B seed info, then the dialog closes with a toast. With the server down, the
 * error shows and the send button stays visible. The stub server starts only in tests that call
 * start, so the last test runs without one.
 */
package com.talvelor.app.ui.feedback

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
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
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SendFeedbackTest {
    @get:Rule val appRule = AppTestRule()
    @get:Rule val serverRule = ServerRule(startNow = false)

    private lateinit var activity: TalveLorActivity
    private lateinit var form: View

    /**
     * The dialog is found by tag in the settings fragment's parent manager, and is null once
     * dismissed.
     */
    private fun dialog() = activity.tab(R.id.settings)?.parentFragmentManager
        ?.findFragmentByTag("send_feedback_dialog") as SendFeedbackDialogFragment?

    /** Opens the feedback dialog from the settings' last row. */
    private fun openFeedback() {
        activity = appRule.launch().get()
        activity.openTab(R.id.settings)
        lateinit var list: RecyclerView
        idleUntil {
            // Returns false until the settings list exists; index 8 is scrolled into view so its
            // holder is bound.
            list = activity.tab(R.id.settings)?.view as RecyclerView? ?: return@idleUntil false
            list.scrollToPosition(8)
            list.findViewHolderForAdapterPosition(8) != null
        }
        list.findViewHolderForAdapterPosition(8)!!.itemView.performClick()
        // The dialog opens asynchronously, so the test waits for its view.
        idleUntil { dialog()?.view != null }
        form = dialog()!!.requireView()
    }

    private fun fillIn(email: String, text: String) {
        form.findViewById<EditText>(R.id.emailEditText).setText(email)
        form.findViewById<EditText>(R.id.descEditText).setText(text)
    }

    private fun send() {
        form.findViewById<View>(R.id.sendBtn).performClick()
    }

    @Test
    fun anInvalidEmailOrAnEmptyTextSendsNothing() {
        serverRule.start()
        openFeedback()

        fillIn("not an address", "The memes are great")
        // The button becomes disabled once the text changes, and send is then clicked anyway to
        // show that a disabled button posts nothing.
        idleUntil { !form.findViewById<View>(R.id.sendBtn).isEnabled }
        send()
        // Text made only of spaces counts as empty.
        fillIn("kek@example.com", "   ")
        idleUntil { !form.findViewById<View>(R.id.sendBtn).isEnabled }
        send()

        // Time enough for a request to reach the server.
        val until = System.currentTimeMillis() + 1000
        idleUntil { System.currentTimeMillis() > until }
        assertEquals(0, serverRule.server.feedback().size)
        // The dialog is still open after the rejected sends.
        assertTrue(dialog()!!.isAdded)
    }

    @Test
    fun aValidFormReachesTheServerAndTheDialogSaysSo() {
        serverRule.start()
        openFeedback()

        fillIn("kek@example.com", "The memes are great")
        idleUntil { form.findViewById<View>(R.id.sendBtn).isEnabled }
        send()
        // dialog() returns null once the dialog has been dismissed.
        idleUntil { dialog() == null }
        assertEquals("Thank you! The feedback has been sent.", ShadowToast.getTextOfLatestToast())
        val feedback = serverRule.server.feedback().single()
        assertEquals("kek@example.com", feedback["email"].asString)
        assertEquals("The memes are great", feedback["text"].asString)
        assertFalse(feedback["analyticsId"].asString.isEmpty())
        // The app adds the analytics id and the extra info itself; the user does not type them.
        assertTrue(feedback["additionalInfo"].asString.startsWith("AbTestSeed: "))
    }

    @Test
    fun aFailedSendShowsTheError() {
        // The server is down.
        openFeedback()

        fillIn("kek@example.com", "The memes are great")
        idleUntil { form.findViewById<View>(R.id.sendBtn).isEnabled }
        send()
        // With no server running the send fails and the error container appears.
        idleUntil { form.findViewById<View>(R.id.errorContainer).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.sendBtn).visibility)
    }
}
