/*
 * Dagger Android injector for SendFeedbackDialogFragment; its nested Factory creates the injector
 * for a given fragment.
 */
package com.talvelor.app.di;

import com.talvelor.app.ui.feedback.SendFeedbackDialogFragment;

import dagger.android.AndroidInjector;

public interface SendFeedbackDialogFragmentSubcomponent extends AndroidInjector<SendFeedbackDialogFragment> {

    interface Factory extends AndroidInjector.Factory<SendFeedbackDialogFragment> {
    }

}
