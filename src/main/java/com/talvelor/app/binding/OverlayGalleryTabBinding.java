/*
 * Inflates overlay_gallery_tab_item straight into a given parent and binds the text view and GIF
 * icon found there. The binding's root is the parent itself rather than a view of its own, so bind
 * searches the parent's whole subtree.
 */
package com.talvelor.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.kek_feed.app.R;

public final class OverlayGalleryTabBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView addedFavText;

  @NonNull
  public final AppCompatImageView gifIcon;

  private OverlayGalleryTabBinding(@NonNull View rootView, @NonNull TextView addedFavText,
      @NonNull AppCompatImageView gifIcon) {
    this.rootView = rootView;
    this.addedFavText = addedFavText;
    this.gifIcon = gifIcon;
  }

  @NonNull
  public static OverlayGalleryTabBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is attached to it and the parent is then used as the
    // root to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, this two-argument inflate attaches the inflated views to it. The
    // returned view is not used.
    inflater.inflate(R.layout.overlay_gallery_tab_item, parent);
    // Since the whole parent is searched, a parent that already holds another view with either id
    // may have that view returned by findViewById instead of the new child.
    return bind(parent);
  }

  @NonNull
  public static OverlayGalleryTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addedFavText;
      TextView addedFavText = rootView.findViewById(id);
      if (addedFavText == null) {
        break missingId;
      }

      id = R.id.gifIcon;
      AppCompatImageView gifIcon = rootView.findViewById(id);
      if (gifIcon == null) {
        break missingId;
      }

      return new OverlayGalleryTabBinding(rootView, addedFavText, gifIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
