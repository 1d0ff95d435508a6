/*
 * Feedback screen state: the current validation errors plus loading and send-failure flags;
 * initial() starts with both errors set and both flags false.
 */
package com.talvelor.app.ui.feedback

data class ViewState(
    val errors: Set<FeedbackError>,
    val isLoading: Boolean,
    val isSendError: Boolean
) {
    companion object {
        fun initial() = ViewState(
            errors = setOf(FeedbackError.INVALID_EMAIL_ADDRESS, FeedbackError.FEEDBACK_EMPTY),
            isLoading = false,
            isSendError = false
        )
    }
}
