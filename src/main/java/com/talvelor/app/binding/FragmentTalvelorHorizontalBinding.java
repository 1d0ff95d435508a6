/*
 * Inflates fragment_talvelor_horizontal and binds the buttons panel (wrapped by
 * ButtonsPanelBinding), the like animation view, the progress bar and the recycler view. bind
 * checks them in that order, throws a NullPointerException naming the first missing id, and casts
 * the root to ConstraintLayout only at the end. The panel is bound as soon as it is found, so any
 * failure inside ButtonsPanelBinding.bind surfaces before the other three views are checked.
 */
package com.talvelor.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.kek_feed.app.R;

/**
 * Binding for fragment_talvelor_horizontal. The buttons panel is exposed as its own nested binding
 * rather than as a bare view.
 */
public final class FragmentTalvelorHorizontalBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The panel view must be a FrameLayout, because ButtonsPanelBinding.bind casts its root to that
   * type.
   */
  @NonNull
  public final ButtonsPanelBinding buttonsPanel;

  @NonNull
  public final ImageView likeAnimationView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final EpoxyRecyclerView memesPager;

  private FragmentTalvelorHorizontalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonsPanelBinding buttonsPanel, @NonNull ImageView likeAnimationView,
      @NonNull ProgressBar loadingView, @NonNull EpoxyRecyclerView memesPager) {
    this.rootView = rootView;
    this.buttonsPanel = buttonsPanel;
    this.likeAnimationView = likeAnimationView;
    this.loadingView = loadingView;
    this.memesPager = memesPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTalvelorHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. Attaching happens through addView, which throws
    // NullPointerException for a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_talvelor_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTalvelorHorizontalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonsPanel;
      View buttonsPanel = rootView.findViewById(id);
      if (buttonsPanel == null) {
        break missingId;
      }
      // If the panel view exists but one of its children is missing, the NullPointerException
      // comes from this nested bind and names that child, not buttonsPanel.
      ButtonsPanelBinding binding_buttonsPanel = ButtonsPanelBinding.bind(buttonsPanel);

      id = R.id.likeAnimationView;
      ImageView likeAnimationView = rootView.findViewById(id);
      if (likeAnimationView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.memesPager;
      EpoxyRecyclerView memesPager = rootView.findViewById(id);
      if (memesPager == null) {
        break missingId;
      }

      // Throws ClassCastException here if the layout root is not a ConstraintLayout.
      return new FragmentTalvelorHorizontalBinding((ConstraintLayout) rootView, binding_buttonsPanel,
          likeAnimationView, loadingView, memesPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
