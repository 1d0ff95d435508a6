/*
 * Binds a view tree that is already inflated, holding four child views, and exposes them as fields
 * beside its ConstraintLayout root. There is no inflate method, so callers pass in a view they got
 * some other way, and bind throws a NullPointerException naming the first id it cannot find.
 */
package com.talvelor.app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kek_feed.app.R;

public final class ViewFakeGalleryTabBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fakeAddedFavText;

  @NonNull
  public final AppCompatImageView fakeGalleryIcon;

  @NonNull
  public final TextView fakeGalleryTitle;

  @NonNull
  public final ImageView fakeGifIcon;

  /**
   * Parameter names drop the fake prefix the fields carry; each argument goes to the field with
   * the same name plus fake, e.g. galleryIcon to fakeGalleryIcon.
   */
  private ViewFakeGalleryTabBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addedFavText,
      @NonNull AppCompatImageView galleryIcon, @NonNull TextView galleryTitle,
      @NonNull ImageView gifIcon) {
    this.rootView = rootView;
    this.fakeAddedFavText = addedFavText;
    this.fakeGalleryIcon = galleryIcon;
    this.fakeGalleryTitle = galleryTitle;
    this.fakeGifIcon = gifIcon;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFakeGalleryTabBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.fakeAddedFavText;
      TextView addedFavText = rootView.findViewById(id);
      if (addedFavText == null) {
        break missingId;
      }

      id = R.id.fakeGalleryIcon;
      // fakeGalleryIcon must be an AppCompatImageView, while fakeGifIcon only has to be an
      // ImageView; a plain ImageView under fakeGalleryIcon fails with ClassCastException at this
      // assignment instead of the missing-view error.
      AppCompatImageView galleryIcon = rootView.findViewById(id);
      if (galleryIcon == null) {
        break missingId;
      }

      id = R.id.fakeGalleryTitle;
      TextView galleryTitle = rootView.findViewById(id);
      if (galleryTitle == null) {
        break missingId;
      }

      id = R.id.fakeGifIcon;
      ImageView gifIcon = rootView.findViewById(id);
      if (gifIcon == null) {
        break missingId;
      }

      return new ViewFakeGalleryTabBinding((ConstraintLayout) rootView, addedFavText, galleryIcon,
          galleryTitle, gifIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
