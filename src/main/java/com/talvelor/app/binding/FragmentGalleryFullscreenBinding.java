/*
 * Binds the fragment_gallery_fullscreen layout. inflate builds the view tree and hands it to bind,
 * which finds eleven required children in a fixed order and wraps them, with the root, in a final
 * binding. A failed lookup ends bind with a NullPointerException naming that id. The root must be
 * a TalveLorConstraintLayout and is exposed both by getRoot and by the container field. Here
 * shareBtn is a ConstraintLayout, and the save controls are plain ImageViews.
 */
package com.talvelor.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.kek_feed.app.R;
import com.talvelor.app.ui.view.TalveLorConstraintLayout;

public final class FragmentGalleryFullscreenBinding {
  @NonNull
  private final TalveLorConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buttonsPanel;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final ViewPager2 memesPager;

  @NonNull
  public final ImageView removeBtn;

  @NonNull
  public final ImageView saveBtn;

  @NonNull
  public final ImageView saveFailedBtn;

  @NonNull
  public final ProgressBar saveProgress;

  @NonNull
  public final ImageView savedBtn;

  @NonNull
  public final ConstraintLayout shareBtn;

  @NonNull
  public final ProgressBar shareProgress;

  @NonNull
  public final TextView shareText;

  /**
   * Same object as the root that getRoot returns.
   */
  @NonNull
  public final TalveLorConstraintLayout container;

  private FragmentGalleryFullscreenBinding(@NonNull TalveLorConstraintLayout rootView,
      @NonNull ConstraintLayout buttonsPanel, @NonNull ImageButton closeBtn,
      @NonNull ViewPager2 memesPager, @NonNull ImageView removeBtn, @NonNull ImageView saveBtn,
      @NonNull ImageView saveFailedBtn, @NonNull ProgressBar saveProgress,
      @NonNull ImageView savedBtn, @NonNull ConstraintLayout shareBtn,
      @NonNull ProgressBar shareProgress, @NonNull TextView shareText,
      @NonNull TalveLorConstraintLayout container) {
    this.rootView = rootView;
    this.buttonsPanel = buttonsPanel;
    this.closeBtn = closeBtn;
    this.memesPager = memesPager;
    this.removeBtn = removeBtn;
    this.saveBtn = saveBtn;
    this.saveFailedBtn = saveFailedBtn;
    this.saveProgress = saveProgress;
    this.savedBtn = savedBtn;
    this.shareBtn = shareBtn;
    this.shareProgress = shareProgress;
    this.shareText = shareText;
    this.container = container;
  }

  @NonNull
  public TalveLorConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // the parent without attaching it. Attaching, when asked, is done by addView below.
    View root = inflater.inflate(R.layout.fragment_gallery_fullscreen, parent, false);
    // With attachToParent true and a null parent, parent.addView throws NullPointerException. A
    // null parent works only when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryFullscreenBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the throw after the block reports the first view that
    // was missing.
    int id;
    missingId: {
      id = R.id.buttonsPanel;
      ConstraintLayout buttonsPanel = rootView.findViewById(id);
      if (buttonsPanel == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.memesPager;
      ViewPager2 memesPager = rootView.findViewById(id);
      if (memesPager == null) {
        break missingId;
      }

      id = R.id.removeBtn;
      ImageView removeBtn = rootView.findViewById(id);
      if (removeBtn == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      ImageView saveBtn = rootView.findViewById(id);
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
      ConstraintLayout shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.shareProgress;
      ProgressBar shareProgress = rootView.findViewById(id);
      if (shareProgress == null) {
        break missingId;
      }

      id = R.id.shareText;
      TextView shareText = rootView.findViewById(id);
      if (shareText == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a TalveLorConstraintLayout. The cast is
      // reached only after every child lookup succeeded.
      TalveLorConstraintLayout container = (TalveLorConstraintLayout) rootView;

      return new FragmentGalleryFullscreenBinding((TalveLorConstraintLayout) rootView, buttonsPanel,
          closeBtn, memesPager, removeBtn, saveBtn, saveFailedBtn, saveProgress, savedBtn,
          shareBtn, shareProgress, shareText, container);
    }
    // Reached only through a break. The message carries the resource name of the id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
