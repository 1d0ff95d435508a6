/*
 * Wraps a retry view that is itself a MaterialTextView. bind rejects null with a
 * NullPointerException, casts the root and exposes it as retryBtn, which is the same object as
 * rootView.
 */
package com.talvelor.app.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.textview.MaterialTextView;

public final class RetryButtonBinding {
  @NonNull
  private final MaterialTextView rootView;

  @NonNull
  public final MaterialTextView retryBtn;

  private RetryButtonBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView rootText) {
    this.rootView = rootView;
    this.retryBtn = rootText;
  }

  @NonNull
  public static RetryButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a MaterialTextView.
    MaterialTextView rootText = (MaterialTextView) rootView;

    return new RetryButtonBinding((MaterialTextView) rootView, rootText);
  }
}
