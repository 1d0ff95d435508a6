/*
 * Runs a form where the user picks an image, enters a nickname and an optional description,
 * accepts the terms and sends the meme. The view model's state LiveData drives the screen: every
 * emission goes to updateUi, which toggles views, loads the image and calls updateSendButton and
 * adjustScrollPadding. The nickname and terms acceptance are saved to prefs as they change and
 * restored when the view is bound. The text watcher and the checkbox listener re-check the send
 * button against the latest state value, and a picked image goes to the view model through
 * setImageUri.
 */
package com.talvelor.app.ui.sendmeme

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.kek_feed.app.R
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.binding.SendMemeBinding
import com.talvelor.app.data.auth.AppPreferences
import com.talvelor.app.di.AssistedViewModelFactory
import com.talvelor.app.ui.TalveLorActivity
import com.talvelor.app.view.DensityUtils
import com.talvelor.app.view.applyPictureRoundedOptions
import com.talvelor.app.view.getColorHexFromAttr
import com.talvelor.app.view.getStyleDrawable
import com.talvelor.app.view.hideKeyboard
import com.talvelor.app.view.onHeightAvailable
import com.talvelor.app.view.setHtmlText
import dagger.android.support.DaggerFragment
import javax.inject.Inject

class SendMemeFragment : DaggerFragment() {
    @Inject
    lateinit var viewModelFactory: SendMemeViewModelFactory

    @Inject
    lateinit var prefs: AppPreferences

    @Inject
    lateinit var analytics: AnalyticsLogger

    /**
     * Resolved lazily on first use, so the injected viewModelFactory is already set when
     * AssistedViewModelFactory wraps it together with this fragment.
     */
    private val viewModel by viewModels<SendMemeViewModel> {
        AssistedViewModelFactory(viewModelFactory, this)
    }
    private lateinit var binding: SendMemeBinding

    /**
     * Allows only ASCII letters and digits, and the star also lets an empty nickname match. For
     * example, "bob1" passes, while "bob_1" or "böb" fail.
     */
    private val nicknamePattern = "^[a-zA-Z0-9]*$".toRegex()

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment reaches the created state. GetContent returns null when the user cancels
     * the picker, so nothing changes then.
     */
    private val imagePicker = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->

        if (uri != null) {
            viewModel.setImageUri(requireContext().applicationContext, uri)
        }
    }

    /**
     * Sending is possible only once an image is Selected, or after a Failed send so it can be
     * retried. Even then, the terms box must be checked and the nickname must match the pattern.
     */
    private fun updateSendButton(state: SendMemeState) {
        if (state !is SendMemeState.ImageState.Selected && state !is SendMemeState.ImageState.Failed) {
            binding.sendBtn.isEnabled = false
        } else {
            binding.sendBtn.isEnabled = binding.uploadMemeAgreementCheckBox.isChecked && isNicknameValid()
        }
    }

    /**
     * Reads the live field text rather than prefs, so the check always reflects what is on screen.
     */
    private fun isNicknameValid(): Boolean {
        val text = binding.nicknameEditText.text.toString()
        return text.matches(nicknamePattern)
    }

    private fun SendMemeBinding.bindViews() {
        // The header HTML gets a color hex resolved from the current theme attribute, so the
        // highlight follows the theme.
        binding.headerText.setHtmlText(
            getString(
                R.string.send_meme_header,
                requireContext().getColorHexFromAttr(R.attr.kekSendMemeTalveLorHighlightColor)
            )
        )

        nicknameEditText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(chars: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun onTextChanged(chars: CharSequence?, start: Int, before: Int, count: Int) {}
                // Runs on every edit. It saves the nickname, updates the error display and
                // re-evaluates the send button. The send button check is skipped while the
                // LiveData has no value yet.
                override fun afterTextChanged(chars: Editable?) {
                    prefs.userNickname = chars.toString()
                    showNicknameError(!isNicknameValid())
                    viewModel.state.value?.let {
                        updateSendButton(it)
                    }
                }
            },
        )
        // Set after the watcher is attached, so restoring the saved nickname also runs validation
        // and shows the error for an invalid stored value.
        nicknameEditText.setText(prefs.userNickname)

        uploadMemeAgreementCheckBox.setHtmlText(
            getString(
                R.string.send_meme_agree_with_tems,
                requireContext().getColorHexFromAttr(R.attr.kekSendMemeAgreementLinkColor)
            )
        )
        // Without this movement method, links inside the HTML label would not respond to taps.
        uploadMemeAgreementCheckBox.movementMethod = LinkMovementMethod.getInstance()

        uploadMemeAgreementCheckBox.setOnCheckedChangeListener { _, checked ->
            prefs.isSendMemeTosAccepted = checked

            viewModel.state.value?.let {
                updateSendButton(it)
            }
        }

        includeUploadMeme.attachBtn.setOnClickListener {
            imagePicker.launch("image/*")
        }

        includeUploadMeme.removeMemeBtn.setOnClickListener {
            viewModel.resetState()
        }

        sendBtn.setOnClickListener {
            viewModel.enqueueMeme(
                binding.nicknameEditText.text.toString(),
                binding.memeDescEditText.text.toString(),
            )
        }

        // Done after the listener is attached. CompoundButton only fires the listener when the
        // checked value actually changes, so restoring true also re-runs the button check.
        uploadMemeAgreementCheckBox.isChecked = prefs.isSendMemeTosAccepted
        // Observed with the view lifecycle, so updates stop when the view is destroyed. The
        // current state is delivered once the view is started.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            updateUi(state)
        }
    }

    /**
     * When hasError is false, the error text is not cleared explicitly. Turning isErrorEnabled off
     * below is what hides it.
     */
    private fun showNicknameError(hasError: Boolean) {
        val nicknameInputlayout = binding.nicknameInputLayout
        if (hasError) {
            nicknameInputlayout.error = getString(R.string.send_meme_nickname_restrictions)
        }

        // The character counter is hidden while the error text is shown
        with(
            nicknameInputlayout.findViewById<View>(R.id.textinput_counter)
        ) {
            visibility = if (hasError) View.INVISIBLE else View.VISIBLE
        }

        nicknameInputlayout.isErrorEnabled = hasError
    }

    /**
     * Posting defers the measurement until after layout. The scroll view's bottom padding then
     * becomes the container height plus 24dp, so the last fields can scroll clear of the bottom
     * container. For example, a 120px container at density 2 gives 120 + 48 = 168px.
     */
    private fun adjustScrollPadding() {
        with(binding) {
            bottomContainer.post {
                bottomContainer.onHeightAvailable { bottomContainerHeight ->
                    contentScrollView.setPadding(
                        0,
                        contentScrollView.paddingTop,
                        0,
                        bottomContainerHeight + DensityUtils.dpToPx(24),
                    )
                }
            }
        }
    }

    private fun updateUi(state: SendMemeState) {
        with(binding) {
            // While sending, the button is made invisible rather than gone, so it keeps its space
            // while the progress indicator shows.
            val isUploading = state is SendMemeState.ImageState.Sending
            uploadMemeAgreementCheckBox.isEnabled = !isUploading
            sendBtn.isInvisible = isUploading
            uploadingProgress.isVisible = isUploading

            // The preview stays visible for every ImageState subtype, including Sending and Sent.
            includeUploadMeme.memeImageView.isVisible = state is SendMemeState.ImageState
            includeUploadMeme.removeMemeBtn.isVisible = state is SendMemeState.ImageState.Selected ||
                state is SendMemeState.ImageState.Failed

            // TooLarge shows the file size error. Failed shows the send error and relabels the
            // button as retry. Every other state hides the error and restores the send label.
            val isTooBig = state is SendMemeState.TooLarge
            if (isTooBig) {
                errorContainer.isVisible = true
                errorFailedText.setText(R.string.send_meme_error_file_size)
            } else if (state is SendMemeState.ImageState.Failed) {
                errorContainer.isVisible = true
                errorFailedText.setText(R.string.send_meme_error_send)
                sendBtn.setText(R.string.btn_retry)
            } else {
                errorContainer.isVisible = false
                sendBtn.setText(R.string.btn_send)
            }

            // With no usable image, the attach button and the bordered empty frame are shown, and
            // any bitmap left from an earlier image is removed. Otherwise, the frame becomes an
            // elevated card.
            if (state is SendMemeState.Idle || isTooBig) {
                includeUploadMeme.attachBtn.isVisible = true
                includeUploadMeme.constraintRoot
                    .setBackgroundResource(
                        requireContext().getStyleDrawable(R.attr.kekSendMemeRoundedBorder),
                    )
                includeUploadMeme.cardView.setCardElevation(0f)

                if (includeUploadMeme.memeImageView.drawable != null) {
                    includeUploadMeme.memeImageView.setImageBitmap(null)
                }
            } else {
                includeUploadMeme.attachBtn.isVisible = false
                includeUploadMeme.constraintRoot.setBackgroundResource(0)
                includeUploadMeme.cardView.setCardElevation(
                    resources.getDimension(R.dimen.card_elevation),
                )
            }

            updateSendButton(state)
            adjustScrollPadding()

            // The same uri, width and height are passed to the rounded-picture options so the
            // preview matches the image's proportions.
            if (state is SendMemeState.ImageState) {
                Glide.with(requireContext())
                    .load(state.image.uri)
                    .applyPictureRoundedOptions(
                        state.image.uri,
                        state.image.width,
                        state.image.height,
                    )
                    .into(includeUploadMeme.memeImageView)

                // On success, the host must be a TalveLorActivity to show the snackbar. The
                // description is cleared but the nickname is kept, and resetState returns the form
                // to the state the remove button also uses.
                if (state is SendMemeState.ImageState.Sent) {
                    (activity as TalveLorActivity).showMemeSentSnackbar()
                    memeDescEditText.text?.clear()
                    hideKeyboard()
                    memeDescEditText.clearFocus()
                    nicknameEditText.clearFocus()

                    viewModel.resetState()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is created here, before onViewCreated calls bindViews, which depends on it.
        binding = SendMemeBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()

        hideKeyboard()
    }

    override fun onResume() {
        super.onResume()

        // Logged on every resume, so returning from the image picker counts as another screen
        // entry.
        analytics.logScreenEntered(AnalyticsLogger.ScreenSource.SEND_MEME)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.bindViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
