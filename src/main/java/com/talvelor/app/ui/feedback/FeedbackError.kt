/*
 * Two validation failures the feedback form can report: bad email, empty text.
 */
package com.talvelor.app.ui.feedback

enum class FeedbackError {
    INVALID_EMAIL_ADDRESS,
    FEEDBACK_EMPTY
}
