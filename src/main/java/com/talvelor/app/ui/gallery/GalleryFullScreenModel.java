/*
 * Epoxy model that shows a Meme in the item_gallery_fullscreen layout through a MemeViewHolder,
 * extending MemeLoadingModel with a MemeActionCallback. meme and callback are set through
 * chainable setters that call onMutation first. addTo registers the model and records its state
 * for the pre-bind and post-bind checks. The meme takes part in equality by value, while the
 * callback and the four optional listeners count only by whether they are set.
 */
package com.talvelor.app.ui.gallery;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.GeneratedModel;
import com.kek_feed.app.R;
import com.talvelor.app.data.Meme;

public class GalleryFullScreenModel extends MemeLoadingModel implements GeneratedModel<MemeViewHolder> {
  /**
   * Optional callbacks that are compared only by presence, never by identity.
   */
  private OnModelBoundListener<GalleryFullScreenModel, MemeViewHolder> boundListener;
  private OnModelUnboundListener<GalleryFullScreenModel, MemeViewHolder> unboundListener;
  private OnModelVisibilityChangedListener<GalleryFullScreenModel, MemeViewHolder> visibilityChangedListener;
  private OnModelVisibilityStateChangedListener<GalleryFullScreenModel, MemeViewHolder> visibilityStateChangedListener;

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int totalVisibleHeight,
      int totalVisibleWidth, MemeViewHolder object) {
    // The listener receives the visibility values before the inherited handler does.
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, totalVisibleHeight, totalVisibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalVisibleHeight, totalVisibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, MemeViewHolder object) {
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(MemeViewHolder object) {
    // The inherited unbind runs before the unbound listener, unlike in the visibility callbacks.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  public GalleryFullScreenModel meme(Meme meme) {
    onMutation();
    this.meme = meme;
    return this;
  }

  public GalleryFullScreenModel callback(MemeActionCallback callback) {
    // Because equality only checks that callback is non-null, replacing one callback with another
    // leaves equals and hashCode unchanged.
    onMutation();
    this.callback = callback;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GalleryFullScreenModel)) return false;
    if (!super.equals(o)) return false;
    GalleryFullScreenModel that = (GalleryFullScreenModel) o;
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    // Both null match. If only one is null, or Meme.equals returns false, the models differ.
    if (meme != null ? !meme.equals(that.meme) : that.meme != null) {
      return false;
    }
    if ((callback == null) != (that.callback == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Uses the same fields in the same order as equals. For example, setting only the callback on
    // an otherwise empty model turns the last step from 31*r into 31*r + 1.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (meme != null ? meme.hashCode() : 0);
    result = 31 * result + (callback != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "GalleryFullScreenModel_{" +
        "meme=" + meme +
        ", callback=" + callback +
        "}" + super.toString();
  }

  @Override
  public void handlePostBind(MemeViewHolder holder, int position) {
    // Runs before the check, so a listener that edits the model triggers the during-bind error.
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder modelView, MemeViewHolder object, int position) {
    // Compares the current state with what addWithDebugValidation recorded when the model was
    // added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  public GalleryFullScreenModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_gallery_fullscreen;
  }

  @Override
  public void addTo(EpoxyController epoxyController) {
    // Registration comes first, then addWithDebugValidation records the state that the bind checks
    // use.
    super.addTo(epoxyController);
    addWithDebugValidation(epoxyController);
  }

  @Override
  protected MemeViewHolder createNewHolder(android.view.ViewParent parent) {
    // parent is ignored, and each view gets a fresh holder.
    return new MemeViewHolder();
  }
}
