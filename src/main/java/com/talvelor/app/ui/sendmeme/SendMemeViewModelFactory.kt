/*
 * Builds SendMemeViewModel with a fixed Context and AnalyticsLogger, taking only the
 * SavedStateHandle on each creation so the view model can restore its state.
 */
package com.talvelor.app.ui.sendmeme

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.di.AssistedFactory

class SendMemeViewModelFactory(
    private val context: Context,
    private val analytics: AnalyticsLogger
) : AssistedFactory<SendMemeViewModel> {
    override fun create(handle: SavedStateHandle): SendMemeViewModel {
        return SendMemeViewModel(context, handle, analytics)
    }
}
