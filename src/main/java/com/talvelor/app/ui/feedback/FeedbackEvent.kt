/*
 * Feedback screen inputs: a submit request, or new email or feedback text, either of which may be
 * null.
 */
package com.talvelor.app.ui.feedback

sealed class FeedbackEvent {
    object Submit : FeedbackEvent()

    data class EmailChanged(val email: String?) : FeedbackEvent()

    data class FeedbackChanged(val feedback: String?) : FeedbackEvent()
}
