/*
 * Binds the dialog_send_feedback layout: it inflates the layout, looks up fourteen child views by
 * id and exposes them as final fields next to the ConstraintLayout root. Control goes from inflate
 * to bind, which checks the views in a fixed order and, at the first one missing, throws a
 * NullPointerException whose message carries that id's resource name. Unlike ActivityMainBinding,
 * only the three-argument inflate exists, so callers must pass parent and attachToParent
 * explicitly.
 */
package com.talvelor.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.kek_feed.app.R;

public final class DialogSendFeedbackBinding {
  /**
   * The root is private and reached only through getRoot, while every child view is a public final
   * field set once in the constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final MaterialTextView closeButton;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final AppCompatEditText descriptionEdit;

  @NonNull
  public final TextInputEditText emailEdit;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final FrameLayout errorContainer;

  @NonNull
  public final MaterialTextView errorFailedText;

  @NonNull
  public final ImageView header;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final TextView headerSubText;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final MaterialTextView sendButton;

  @NonNull
  public final ProgressBar uploadingProgress;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private DialogSendFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomContainer, @NonNull MaterialTextView closeButton,
      @NonNull ScrollView contentScrollView, @NonNull AppCompatEditText descriptionEdit,
      @NonNull TextInputEditText emailEdit, @NonNull TextInputLayout emailLayout,
      @NonNull FrameLayout errorContainer, @NonNull MaterialTextView errorFailedText,
      @NonNull ImageView header, @NonNull ConstraintLayout headerContainer,
      @NonNull TextView headerSubText, @NonNull TextView headerText,
      @NonNull MaterialTextView sendButton, @NonNull ProgressBar uploadingProgress) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.closeButton = closeButton;
    this.contentScrollView = contentScrollView;
    this.descriptionEdit = descriptionEdit;
    this.emailEdit = emailEdit;
    this.emailLayout = emailLayout;
    this.errorContainer = errorContainer;
    this.errorFailedText = errorFailedText;
    this.header = header;
    this.headerContainer = headerContainer;
    this.headerSubText = headerSubText;
    this.headerText = headerText;
    this.sendButton = sendButton;
    this.uploadingProgress = uploadingProgress;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSendFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root; attaching is done by hand
    // below, so the flag alone decides it. If attachToParent is true and parent is null, addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_send_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSendFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Fourteen lookups run in field order; for example, if both emailInputLayout and sendBtn are
    // absent, the break happens at emailInputLayout and sendBtn is never looked up.
    missingId: {
      id = R.id.bottomContainer;
      ConstraintLayout bottomContainer = rootView.findViewById(id);
      if (bottomContainer == null) {
        break missingId;
      }

      // The layout id is closeBtn while the field is closeButton, so renaming the field does not
      // change which view is found; likewise descEditText feeds descriptionEdit and sendBtn feeds
      // sendButton.
      id = R.id.closeBtn;
      MaterialTextView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.contentScrollView;
      ScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.descEditText;
      AppCompatEditText descriptionEdit = rootView.findViewById(id);
      if (descriptionEdit == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      TextInputEditText emailEdit = rootView.findViewById(id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.emailInputLayout;
      TextInputLayout emailLayout = rootView.findViewById(id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.errorContainer;
      FrameLayout errorContainer = rootView.findViewById(id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.errorFailedText;
      MaterialTextView errorFailedText = rootView.findViewById(id);
      if (errorFailedText == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      ConstraintLayout headerContainer = rootView.findViewById(id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.headerSubText;
      TextView headerSubText = rootView.findViewById(id);
      if (headerSubText == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = rootView.findViewById(id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      MaterialTextView sendButton = rootView.findViewById(id);
      if (sendButton == null) {
        break missingId;
      }

      // uploadingProgress is the last lookup, so it is named in the error only when all thirteen
      // views before it were found.
      id = R.id.uploadingProgress;
      ProgressBar uploadingProgress = rootView.findViewById(id);
      if (uploadingProgress == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after every lookup succeeded, so a wrong root
      // type shows up as ClassCastException rather than as a missing-view error.
      return new DialogSendFeedbackBinding((ConstraintLayout) rootView, bottomContainer,
          closeButton, contentScrollView, descriptionEdit, emailEdit, emailLayout, errorContainer,
          errorFailedText, header, headerContainer, headerSubText, headerText, sendButton,
          uploadingProgress);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message reads
    // as a resource reference instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
