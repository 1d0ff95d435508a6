/*
 * Binds the fragment_gallery_feed layout, exposing its emptyText TextView and its RecyclerView
 * next to the ConstraintLayout root. inflate inflates without attaching, adds the root to parent
 * only when asked and passes it to bind, which throws a NullPointerException naming the first of
 * the two ids it cannot find.
 */
package com.talvelor.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.kek_feed.app.R;

public final class FragmentGalleryFeedBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView galleryRecyclerView;

  private FragmentGalleryFeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyText, @NonNull RecyclerView galleryRecyclerView) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.galleryRecyclerView = galleryRecyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent ends in a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_gallery_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryFeedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // emptyText is checked before galleryRecyclerView, so when both are absent only emptyText is
    // named.
    missingId: {
      id = R.id.emptyText;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.galleryRecyclerView;
      RecyclerView galleryRecyclerView = rootView.findViewById(id);
      if (galleryRecyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type fails this cast after both lookups
      // pass.
      return new FragmentGalleryFeedBinding((ConstraintLayout) rootView, emptyText,
          galleryRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
