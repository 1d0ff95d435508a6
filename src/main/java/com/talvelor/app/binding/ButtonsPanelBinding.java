/*
 * Looks up the fifteen required child views of an already inflated buttons panel and holds them in
 * final public fields, with a nested RetryButtonBinding in place of the retry view. bind is the
 * only way to build one. It tries the ids in a fixed order, stops at the first lookup that returns
 * null and throws a NullPointerException naming that id, so a returned binding never holds a null
 * field. The root must be a FrameLayout and is kept twice: as the private rootView and as the
 * public rootFrame.
 */
package com.talvelor.app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kek_feed.app.R;

/**
 * Binding for the buttons panel. It has no inflate method, so it is only built from an already
 * inflated view; TalvelorHorizontalBinding binds it this way.
 */
public final class ButtonsPanelBinding {
  /**
   * Same object as rootFrame. This class has no getter for it, so callers reach the root through
   * rootFrame.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout buttonsContainer;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final Barrier dislikeBarrier;

  @NonNull
  public final AppCompatImageView dislikeBtn;

  @NonNull
  public final Barrier likeBarrier;

  @NonNull
  public final AppCompatImageView likeBtn;

  @NonNull
  public final TextView likesTextView;

  /**
   * Holds a nested binding rather than the view itself; the retry view is that binding's own root.
   */
  @NonNull
  public final RetryButtonBinding retryBtn;

  @NonNull
  public final AppCompatImageView saveBtn;

  @NonNull
  public final ImageView saveFailedBtn;

  @NonNull
  public final ProgressBar saveProgress;

  @NonNull
  public final ImageView savedBtn;

  @NonNull
  public final AppCompatImageView shareBtn;

  @NonNull
  public final ProgressBar shareProgress;

  @NonNull
  public final ImageView undislikeBtn;

  @NonNull
  public final ImageView unlikeBtn;

  private ButtonsPanelBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout buttonsContainer, @NonNull FrameLayout rootFrame,
      @NonNull Barrier dislikeBarrier, @NonNull AppCompatImageView dislikeBtn,
      @NonNull Barrier likeBarrier, @NonNull AppCompatImageView likeBtn,
      @NonNull TextView likesTextView, @NonNull RetryButtonBinding retryBtn,
      @NonNull AppCompatImageView saveBtn, @NonNull ImageView saveFailedBtn,
      @NonNull ProgressBar saveProgress, @NonNull ImageView savedBtn,
      @NonNull AppCompatImageView shareBtn, @NonNull ProgressBar shareProgress,
      @NonNull ImageView undislikeBtn, @NonNull ImageView unlikeBtn) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.rootFrame = rootFrame;
    this.dislikeBarrier = dislikeBarrier;
    this.dislikeBtn = dislikeBtn;
    this.likeBarrier = likeBarrier;
    this.likeBtn = likeBtn;
    this.likesTextView = likesTextView;
    this.retryBtn = retryBtn;
    this.saveBtn = saveBtn;
    this.saveFailedBtn = saveFailedBtn;
    this.saveProgress = saveProgress;
    this.savedBtn = savedBtn;
    this.shareBtn = shareBtn;
    this.shareProgress = shareProgress;
    this.undislikeBtn = undislikeBtn;
    this.unlikeBtn = unlikeBtn;
  }

  @NonNull
  public static ButtonsPanelBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a break leaves the block the throw below names
    // exactly the view that was missing.
    int id;
    // The labeled block gives all failures a single exit: each null check breaks out of it, skips
    // the return and falls through to the throw.
    missingId: {
      id = R.id.buttonsContainer;
      ConstraintLayout buttonsContainer = rootView.findViewById(id);
      if (buttonsContainer == null) {
        break missingId;
      }

      // The root itself serves as rootFrame instead of being looked up. The cast throws
      // ClassCastException if the panel root is not a FrameLayout, and it runs only after
      // buttonsContainer was found.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.dislikeBarrier;
      Barrier dislikeBarrier = rootView.findViewById(id);
      if (dislikeBarrier == null) {
        break missingId;
      }

      id = R.id.dislikeBtn;
      AppCompatImageView dislikeBtn = rootView.findViewById(id);
      if (dislikeBtn == null) {
        break missingId;
      }

      id = R.id.likeBarrier;
      Barrier likeBarrier = rootView.findViewById(id);
      if (likeBarrier == null) {
        break missingId;
      }

      id = R.id.likeBtn;
      AppCompatImageView likeBtn = rootView.findViewById(id);
      if (likeBtn == null) {
        break missingId;
      }

      id = R.id.likesTextView;
      TextView likesTextView = rootView.findViewById(id);
      if (likesTextView == null) {
        break missingId;
      }

      id = R.id.retryBtn;
      View retryBtn = rootView.findViewById(id);
      if (retryBtn == null) {
        break missingId;
      }
      // Binding the retry view at once means a retry view that is not a MaterialTextView fails
      // with ClassCastException inside RetryButtonBinding.bind, before the later ids are checked.
      RetryButtonBinding binding_retryBtn = RetryButtonBinding.bind(retryBtn);

      id = R.id.saveBtn;
      AppCompatImageView saveBtn = rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.saveFailedBtn;
      ImageView saveFailedBtn = rootView.findViewById(id);
      if (saveFailedBtn == null) {
        break missingId;
      }

      id = R.id.saveProgress;
      ProgressBar saveProgress = rootView.findViewById(id);
      if (saveProgress == null) {
        break missingId;
      }

      id = R.id.savedBtn;
      ImageView savedBtn = rootView.findViewById(id);
      if (savedBtn == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      AppCompatImageView shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.shareProgress;
      ProgressBar shareProgress = rootView.findViewById(id);
      if (shareProgress == null) {
        break missingId;
      }

      id = R.id.undislikeBtn;
      ImageView undislikeBtn = rootView.findViewById(id);
      if (undislikeBtn == null) {
        break missingId;
      }

      id = R.id.unlikeBtn;
      ImageView unlikeBtn = rootView.findViewById(id);
      if (unlikeBtn == null) {
        break missingId;
      }

      // rootView is cast a second time here and is the same object as rootFrame.
      return new ButtonsPanelBinding((FrameLayout) rootView, buttonsContainer, rootFrame,
          dislikeBarrier, dislikeBtn, likeBarrier, likeBtn, likesTextView, binding_retryBtn,
          saveBtn, saveFailedBtn, saveProgress, savedBtn, shareBtn, shareProgress, undislikeBtn,
          unlikeBtn);
    }
    // getResourceName gives the full package:type/entry name of the failed id, so the message
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
