package com.talvelor.app.ui.feedback;

import androidx.lifecycle.h0;

public final class ViewModelFactoryInjector
{
  /**
   * The factory is stored exactly as passed, and no null check happens here.
   */
  public static void injectViewModelFactory(final SendFeedbackDialogFragment _Inj, final h0.b viewModelFactory) {
    _Inj.viewModelFactory = viewModelFactory;
  }
}
