package com.talvelor.app.ui.feedback;

import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactoryInjector
{
  /**
   * The factory is stored exactly as passed, and no null check happens here.
   */
  public static void injectViewModelFactory(final SendFeedbackDialogFragment _Inj, final ViewModelProvider.Factory viewModelFactory) {
    _Inj.viewModelFactory = viewModelFactory;
  }
}
