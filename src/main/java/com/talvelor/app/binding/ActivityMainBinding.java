/*
 * Binds the activity_main layout by inflating it, looking up five child views by id and keeping
 * them as fields beside the ConstraintLayout root. Both inflate overloads end in bind, which
 * throws a NullPointerException naming the first absent id.
 */
package com.talvelor.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.kek_feed.app.R;

public final class ActivityMainBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView experienceText;

  @NonNull
  public final ViewStub fakeGalleryTabStub;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final BottomNavigationView tabs;

  @NonNull
  public final ConstraintLayout topMenu;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull TextView experienceText,
      @NonNull ViewStub fakeGalleryTabStub, @NonNull ImageView logo,
      @NonNull BottomNavigationView tabs, @NonNull ConstraintLayout topMenu) {
    this.rootView = rootView;
    this.experienceText = experienceText;
    this.fakeGalleryTabStub = fakeGalleryTabStub;
    this.logo = logo;
    this.tabs = tabs;
    this.topMenu = topMenu;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for the root from
    // parent without adding it; the add happens next, only when asked. With attachToParent true
    // and a null parent, addView throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // findViewById searches rootView and its descendants, and the lookup order decides which id is
    // reported: if both logo and tabs are absent, only logo is named.
    missingId: {
      id = R.id.experienceView;
      TextView experienceText = rootView.findViewById(id);
      if (experienceText == null) {
        break missingId;
      }

      id = R.id.fakeGalleryTabItemViewStab;
      ViewStub fakeGalleryTabStub = rootView.findViewById(id);
      if (fakeGalleryTabStub == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.tabs;
      BottomNavigationView tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.topMenu;
      ConstraintLayout topMenu = rootView.findViewById(id);
      if (topMenu == null) {
        break missingId;
      }

      // Reached only when all five views were found; the cast means bind throws ClassCastException
      // if rootView is not a ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, experienceText,
          fakeGalleryTabStub, logo, tabs, topMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
