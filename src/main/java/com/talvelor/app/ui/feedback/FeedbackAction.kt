/*
 * Actions that each map the previous ViewState to a new one via reduce, copying untouched fields;
 * errors replace the whole error set, outcomes set the loading and send-error flags.
 */
package com.talvelor.app.ui.feedback

import com.talvelor.app.data.Feedback

sealed class FeedbackAction {
    abstract fun reduce(viewState: ViewState): ViewState

    data class ErrorsChanged(val errors: Set<FeedbackError>) : FeedbackAction() {

        override fun reduce(viewState: ViewState) = viewState.copy(errors = errors)
    }

    sealed class Outcome : FeedbackAction() {

        override fun reduce(viewState: ViewState) = when (this) {
            // Reset starts loading and clears any earlier send error; only failure sets that flag
            // again.
            Reset -> viewState.copy(isLoading = true, isSendError = false)
            is SendFeedbackSuccess -> viewState.copy(isLoading = false, isSendError = false)
            is SendFeedbackFailure -> viewState.copy(isLoading = false, isSendError = true)
        }

        object Reset : Outcome()

        data class SendFeedbackSuccess(val feedback: Feedback) : Outcome()

        data class SendFeedbackFailure(val feedback: Feedback, val throwable: Throwable) : Outcome()
    }
}
