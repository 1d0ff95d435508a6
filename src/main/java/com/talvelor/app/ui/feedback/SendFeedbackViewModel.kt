/*
 * Turns feedback form events into view state and sends valid submissions through the repository.
 * Dispatched events are split by type and validated, then combined into the latest form. That
 * form's errors are merged with send outcomes, and those actions fold into a StateFlow. Send
 * results are also re-emitted as one-off effects. The combined form exists only after both an
 * email and a feedback event have arrived.
 */
package com.talvelor.app.ui.feedback

import androidx.core.util.PatternsCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvelor.app.abtest.AbTestManager
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.data.Feedback
import com.talvelor.app.data.auth.MemesRepository
import com.talvelor.app.ui.feedback.FeedbackAction.Outcome
import com.talvelor.app.view.flatMapFirst
import com.talvelor.app.view.withLatestFrom
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import timber.log.Timber

class SendFeedbackViewModel(
  private val memesRepository: MemesRepository,
  private val analytics: AnalyticsLogger,
  private val abTestManager: AbTestManager
) : ViewModel() {

  /**
   * Neither flow has replay, so values emitted while nothing collects are lost; state collects
   * changes eagerly, but effects reach only active collectors.
   */
  private val _changes = MutableSharedFlow<FeedbackEvent>(extraBufferCapacity = 64)
  private val _effects = MutableSharedFlow<SendFeedbackResult>(extraBufferCapacity = 64)

  val effects: Flow<SendFeedbackResult> = _effects

  private val initialState = ViewState.initial()
  /**
   * Scan emits initialState first, then one reduced state per action; after catch logs a throwable
   * the flow ends and state keeps its last value.
   */
  val state: StateFlow<ViewState> =
    _changes
      .toPartialStateChangesFlow()
      .sendSingleEvent()
      .scan(initialState) { state, action -> action.reduce(state) }
      .catch { Timber.d("[SendFeedbackVM] Throwable: $it") }
      .stateIn(viewModelScope, SharingStarted.Eagerly, initialState)

  /**
   * Suspends only when the 64-slot buffer is full.
   */
  suspend fun dispatch(event: FeedbackEvent) {
    _changes.emit(event)
  }

  // Forwards send results as one-off effects; other actions emit nothing.
  private fun Flow<FeedbackAction>.sendSingleEvent(): Flow<FeedbackAction> =
    onEach { action ->
      val result =
        when (action) {
          is FeedbackAction.Outcome -> {
            // Reset is emitted before each send starts and is not a result, so it produces no
            // effect.
            when (action) {
              is Outcome.SendFeedbackSuccess ->
                SendFeedbackResult.SendFeedbackSuccess(action.feedback)
              is Outcome.SendFeedbackFailure ->
                SendFeedbackResult.SendFeedbackFailure(action.feedback, action.throwable)
              Outcome.Reset -> return@onEach
            }
          }
          is FeedbackAction.ErrorsChanged -> return@onEach
        }
      _effects.emit(result)
    }

  private fun Flow<FeedbackEvent>.toPartialStateChangesFlow(): Flow<FeedbackAction> {
    val emailValidation =
      filterIsInstance<FeedbackEvent.EmailChanged>()
        .map { it.email }
        .map { email -> validateEmail(email) to email }

    val feedbackValidation =
      filterIsInstance<FeedbackEvent.FeedbackChanged>()
        .map { it.feedback }
        .map { feedback -> validateFeedback(feedback) to feedback }

    // Combine emits only once each side has a value; the error sets are unioned, so an invalid
    // email with blank feedback yields both errors. Sharing lets errorsChanged and submitted use
    // one upstream.
    val formFlow = emailValidation.combine(feedbackValidation) { a, b ->
      FeedbackForm(a.first + b.first, a.second ?: "", b.second ?: "")
    }.shareIn(viewModelScope, started = SharingStarted.WhileSubscribed())

    val errorsChanged: Flow<FeedbackAction> =
      formFlow
        .map { it.errors }
        .map { FeedbackAction.ErrorsChanged(it) }

    val submitted: Flow<FeedbackForm> =
      filterIsInstance<FeedbackEvent.Submit>()
        .withLatestFrom(formFlow) { _, form -> form }

    // Submits with any error are dropped here; the user sees only the errors already in state.
    val validForms = submitted.filter { it.errors.isEmpty() }
    val sendFeedbackChanges: Flow<FeedbackAction> =
      validForms
        .map { form ->
          Feedback(
            analyticsId = analytics.getOrCreateUserId(),
            email = form.email,
            text = form.feedback,
            additionalInfo = "AbTestSeed: ${abTestManager.seed}\n" +
              "ABTests:${abTestManager.dumpPreferences()}"
          )
        }.flatMapFirst { feedback ->
          flow {
            // A throw here skips emit, and the catch below turns it into SendFeedbackFailure; a
            // normal return becomes SendFeedbackSuccess.
            memesRepository.sendFeedback(feedback)
            emit(Unit)
          }
            .map { Outcome.SendFeedbackSuccess(feedback) as FeedbackAction }
            .onStart { emit(Outcome.Reset) }
            .catch { emit(Outcome.SendFeedbackFailure(feedback, it)) }
        }

    return merge(errorsChanged, sendFeedbackChanges)
  }

  private data class FeedbackForm(
    val errors: Set<FeedbackError>,
    val email: String,
    val feedback: String
  )

  private companion object {
    /**
     * Null or text not matching the platform email pattern gives INVALID_EMAIL_ADDRESS; otherwise
     * the set is empty.
     */
    fun validateEmail(email: String?): Set<FeedbackError> {
      return mutableSetOf<FeedbackError>().apply {
        if (email == null || !PatternsCompat.EMAIL_ADDRESS.matcher(email).matches()) {
          add(FeedbackError.INVALID_EMAIL_ADDRESS)
        }
      }
    }

    fun validateFeedback(feedback: String?): Set<FeedbackError> {
      return mutableSetOf<FeedbackError>().apply {
        // Whitespace-only text such as "   " counts as empty.
        if (feedback == null || feedback.isBlank()) {
          add(FeedbackError.FEEDBACK_EMPTY)
        }
      }
    }
  }
}
