/*
 * Binds the fragment_send_meme layout. inflate builds it, and bind finds sixteen required views in
 * a fixed order: the containers, the header, the included attachment card, the description and
 * nickname fields, the send button, the agreement box and the upload progress bar. The included
 * card is wrapped at once by MemeAttachmentBinding, so its own checks run in the middle of this
 * sequence. A lookup that returns null ends bind with a NullPointerException naming that id. The
 * root is cast to ConstraintLayout only after every lookup succeeds, so getRoot and every field of
 * a returned binding are non-null.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.kek_feed.app.R;

public final class SendMemeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final ScrollView contentScrollView;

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

  /**
   * Nested binding for the included attachment card, whose root must be a MaterialCardView.
   */
  @NonNull
  public final MemeAttachmentBinding includeUploadMeme;

  /**
   * Found by its own id from the root, independently of memeDescInputLayout, so bind never checks
   * that the edit text sits inside that layout.
   */
  @NonNull
  public final TextInputEditText memeDescEditText;

  @NonNull
  public final TextInputLayout memeDescInputLayout;

  @NonNull
  public final TextInputEditText nicknameEditText;

  @NonNull
  public final TextInputLayout nicknameInputLayout;

  @NonNull
  public final MaterialTextView sendBtn;

  @NonNull
  public final MaterialCheckBox uploadMemeAgreementCheckBox;

  @NonNull
  public final ProgressBar uploadingProgress;

  /**
   * Only bind calls this, and the argument order must match the order bind passes. The compiler
   * would not catch a swap of two adjacent parameters of the same type, such as the two
   * ConstraintLayout containers.
   */
  private SendMemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomContainer, @NonNull ScrollView contentScrollView,
      @NonNull FrameLayout errorContainer, @NonNull MaterialTextView errorFailedText,
      @NonNull ImageView header, @NonNull ConstraintLayout headerContainer,
      @NonNull TextView headerSubText, @NonNull TextView headerText,
      @NonNull MemeAttachmentBinding includeUploadMeme,
      @NonNull TextInputEditText memeDescEditText, @NonNull TextInputLayout memeDescInputLayout,
      @NonNull TextInputEditText nicknameEditText, @NonNull TextInputLayout nicknameInputLayout,
      @NonNull MaterialTextView sendBtn, @NonNull MaterialCheckBox uploadMemeAgreementCheckBox,
      @NonNull ProgressBar uploadingProgress) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.contentScrollView = contentScrollView;
    this.errorContainer = errorContainer;
    this.errorFailedText = errorFailedText;
    this.header = header;
    this.headerContainer = headerContainer;
    this.headerSubText = headerSubText;
    this.headerText = headerText;
    this.includeUploadMeme = includeUploadMeme;
    this.memeDescEditText = memeDescEditText;
    this.memeDescInputLayout = memeDescInputLayout;
    this.nicknameEditText = nicknameEditText;
    this.nicknameInputLayout = nicknameInputLayout;
    this.sendBtn = sendBtn;
    this.uploadMemeAgreementCheckBox = uploadMemeAgreementCheckBox;
    this.uploadingProgress = uploadingProgress;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendMemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. Attaching happens through addView, which throws
    // NullPointerException for a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_send_meme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendMemeBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup. For example, with every view up to headerText present
    // and includeUploadMeme absent, the message names includeUploadMeme.
    int id;
    missingId: {
      id = R.id.bottomContainer;
      ConstraintLayout bottomContainer = rootView.findViewById(id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.contentScrollView;
      ScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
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

      id = R.id.includeUploadMeme;
      View includeUploadMeme = rootView.findViewById(id);
      if (includeUploadMeme == null) {
        break missingId;
      }
      // Errors from the nested bind pass straight through. A missing child inside the card throws
      // a NullPointerException naming that child, and a card root that is not a MaterialCardView
      // throws ClassCastException, both before memeDescEditText is checked.
      MemeAttachmentBinding binding_includeUploadMeme = MemeAttachmentBinding.bind(includeUploadMeme);

      id = R.id.memeDescEditText;
      TextInputEditText memeDescEditText = rootView.findViewById(id);
      if (memeDescEditText == null) {
        break missingId;
      }

      id = R.id.memeDescInputLayout;
      TextInputLayout memeDescInputLayout = rootView.findViewById(id);
      if (memeDescInputLayout == null) {
        break missingId;
      }

      id = R.id.nicknameEditText;
      TextInputEditText nicknameEditText = rootView.findViewById(id);
      if (nicknameEditText == null) {
        break missingId;
      }

      id = R.id.nicknameInputLayout;
      TextInputLayout nicknameInputLayout = rootView.findViewById(id);
      if (nicknameInputLayout == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      MaterialTextView sendBtn = rootView.findViewById(id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.uploadMemeAgreementCheckBox;
      MaterialCheckBox uploadMemeAgreementCheckBox = rootView.findViewById(id);
      if (uploadMemeAgreementCheckBox == null) {
        break missingId;
      }

      id = R.id.uploadingProgress;
      ProgressBar uploadingProgress = rootView.findViewById(id);
      if (uploadingProgress == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. Throws ClassCastException if the layout
      // root is not a ConstraintLayout.
      return new SendMemeBinding((ConstraintLayout) rootView, bottomContainer, contentScrollView,
          errorContainer, errorFailedText, header, headerContainer, headerSubText, headerText,
          binding_includeUploadMeme, memeDescEditText, memeDescInputLayout, nicknameEditText,
          nicknameInputLayout, sendBtn, uploadMemeAgreementCheckBox, uploadingProgress);
    }
    // Reached only through a break. getResourceName turns the failed id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
