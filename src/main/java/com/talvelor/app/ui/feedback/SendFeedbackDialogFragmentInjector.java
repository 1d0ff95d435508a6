/*
 * Stores the given view model factory straight into the fragment's field, null included, replacing
 * any earlier value.
 */
package com.talvelor.app.ui.feedback;

import androidx.lifecycle.ViewModelProvider;

public final class SendFeedbackDialogFragmentInjector
{
  public static void injectViewModelFactory(final SendFeedbackDialogFragment fragment, final ViewModelProvider.Factory viewModelFactory) {
    fragment.viewModelFactory = viewModelFactory;
  }
}
