/*
 * Outcome of a feedback send: both cases carry the Feedback, failure also its Throwable.
 */
package com.talvelor.app.ui.feedback

import com.talvelor.app.data.Feedback

sealed class SendFeedbackResult {
    data class SendFeedbackSuccess(val feedback: Feedback) : SendFeedbackResult()
    data class SendFeedbackFailure(val feedback: Feedback, val throwable: Throwable) : SendFeedbackResult()
}
