/*
 * Shows a cancelable feedback dialog that turns typing in the email and description fields and
 * send-button clicks into FeedbackEvent values dispatched to SendFeedbackViewModel. The view
 * model's state stream drives the progress, error and send-button views, and its effects stream
 * reports the send outcome. The binding is inflated in onCreateView before any listener or flow
 * reads it.
 */
package com.talvelor.app.ui.feedback

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.kek_feed.app.R
import com.talvelor.app.binding.DialogSendFeedbackBinding
import com.talvelor.app.ui.base.BaseDialogFragment
import com.talvelor.app.view.clicks
import com.talvelor.app.view.textChanges
import com.talvelor.app.view.toast
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

class SendFeedbackDialogFragment : BaseDialogFragment() {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The factory is injected, so viewModelFactory must be set before viewModel is first read in
     * bindViewModel.
     */
    private val viewModel by viewModels<SendFeedbackViewModel> { viewModelFactory }

    private lateinit var binding: DialogSendFeedbackBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return createDialog(prefs.uiTheme.styleRes).apply {
            isCancelable = true
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // setupListeners and bindViewModel both read binding, so it must be assigned first.
        binding = DialogSendFeedbackBinding.inflate(inflater, container, false)
        setupListeners()
        bindViewModel()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupListeners() {
        with(binding) {
            closeButton.setOnClickListener { dismiss() }
        }
    }

    private fun bindViewModel() {
        lifecycleScope.launchWhenStarted {
            viewModel.state
                .onEach { renderUiState(it) }
                .collect()
        }

        lifecycleScope.launchWhenStarted {
            viewModel.effects
                .onEach { showSendResult(it) }
                .collect()
        }

        // Unlike the two collectors above, form events are not paused when the fragment stops;
        // they are dispatched until lifecycleScope is cancelled.
        createFormFlow()
            .onEach { viewModel.dispatch(it) }
            .launchIn(lifecycleScope)
    }

    private fun renderUiState(state: ViewState) {
        // INVISIBLE keeps layout space reserved. With isLoading true, the progress bar shows and
        // the send button hides; with false, the reverse.
        binding.uploadingProgress.visibility =
            if (state.isLoading) View.VISIBLE else View.INVISIBLE
        binding.errorContainer.isVisible = state.isSendError
        binding.sendButton.visibility =
            if (!state.isLoading) View.VISIBLE else View.INVISIBLE
        // Any entry in state.errors disables sending, whatever the loading flag.
        binding.sendButton.isEnabled = state.errors.isEmpty()
    }

    /**
     * A null text value becomes a null field value rather than an empty string.
     */
    private fun createFormFlow(): Flow<FeedbackEvent> =
        merge(
            binding.emailLayout.editText!!.textChanges()
                .map { FeedbackEvent.EmailChanged(it?.toString()) },
            binding.descriptionEdit.textChanges()
                .map { FeedbackEvent.FeedbackChanged(it?.toString()) },
            binding.sendButton.clicks().map { FeedbackEvent.Submit }
        )

    private fun showSendResult(result: SendFeedbackResult) {
        when (result) {
            is SendFeedbackResult.SendFeedbackSuccess -> {
                // Only success dismisses the dialog; the failure branch is empty, and the error
                // view follows state.isSendError.
                toast(context = requireContext(), message = getString(R.string.send_feedback_sent))
                this.dismiss()
            }
            is SendFeedbackResult.SendFeedbackFailure -> {
            }
        }
    }
}
