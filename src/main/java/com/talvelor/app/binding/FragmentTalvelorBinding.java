/*
 * Inflates fragment_talvelor and binds it. bind finds the progress bar and then the recycler view,
 * and throws a NullPointerException with the resource name of the first one missing. The root is
 * cast to FrameLayout only once both are found, and getRoot returns it.
 */
package com.talvelor.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.kek_feed.app.R;

/**
 * Binding for fragment_talvelor: a FrameLayout root holding a progress bar and an
 * EpoxyRecyclerView, both required.
 */
public final class FragmentTalvelorBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final EpoxyRecyclerView memesPager;

  private FragmentTalvelorBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar loadingView,
      @NonNull EpoxyRecyclerView memesPager) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.memesPager = memesPager;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTalvelorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the root's layout params here. The root is attached by addView when
    // attachToParent is true, and a null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_talvelor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTalvelorBinding bind(@NonNull View rootView) {
    // id holds the id last tried. For example, if loadingView is found but memesPager is not, the
    // message names memesPager.
    int id;
    missingId: {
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

      // Throws ClassCastException here if the layout root is not a FrameLayout.
      return new FragmentTalvelorBinding((FrameLayout) rootView, loadingView, memesPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
