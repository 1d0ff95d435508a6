/*
 * Binds an already inflated attachment card whose root must be a MaterialCardView. bind looks up
 * the attach button, an inner ConstraintLayout, the image view and the remove button, and throws a
 * NullPointerException with the first missing id. The class has no inflate or getRoot, so it is
 * built through a parent binding; SendMemeBinding builds one for its included upload view.
 */
package com.talvelor.app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.kek_feed.app.R;

public final class MemeAttachmentBinding {
  /**
   * Same object as cardView. It is private, so callers use cardView.
   */
  @NonNull
  private final MaterialCardView rootCard;

  @NonNull
  public final TextView attachBtn;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final ImageView memeImageView;

  @NonNull
  public final ImageView removeMemeBtn;

  private MemeAttachmentBinding(@NonNull MaterialCardView rootCard, @NonNull TextView attachBtn,
      @NonNull MaterialCardView cardView, @NonNull ConstraintLayout constraintRoot,
      @NonNull ImageView memeImageView, @NonNull ImageView removeMemeBtn) {
    this.rootCard = rootCard;
    this.attachBtn = attachBtn;
    this.cardView = cardView;
    this.constraintRoot = constraintRoot;
    this.memeImageView = memeImageView;
    this.removeMemeBtn = removeMemeBtn;
  }

  @NonNull
  public static MemeAttachmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.attachBtn;
      TextView attachBtn = rootView.findViewById(id);
      if (attachBtn == null) {
        break missingId;
      }

      // The root itself is the card. This cast throws ClassCastException for any other root type,
      // and it runs only after attachBtn was found, so a layout lacking attachBtn reports that id
      // instead.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.constraintRoot;
      ConstraintLayout constraintRoot = rootView.findViewById(id);
      if (constraintRoot == null) {
        break missingId;
      }

      id = R.id.memeImageView;
      ImageView memeImageView = rootView.findViewById(id);
      if (memeImageView == null) {
        break missingId;
      }

      id = R.id.removeMemeBtn;
      ImageView removeMemeBtn = rootView.findViewById(id);
      if (removeMemeBtn == null) {
        break missingId;
      }

      return new MemeAttachmentBinding((MaterialCardView) rootView, attachBtn, cardView,
          constraintRoot, memeImageView, removeMemeBtn);
    }
    // Reached only through a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
