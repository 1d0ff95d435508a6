/*
 * Epoxy model that binds a Meme to the item_gallery_feed layout through a GalleryItemHolder, on
 * top of MemeImageModel. The chainable setters call onMutation before changing state. addTo
 * registers the model and records its state, and the pre-bind and post-bind hooks check that this
 * state has not changed since. Equality and hashing compare the meme by value but only whether
 * each listener is set, so swapping one non-null listener for another does not make the model look
 * changed. Optional listeners see visibility and bind events before the inherited handling and
 * unbind events after it.
 */
package com.talvelor.app.ui.gallery;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.kek_feed.app.R;
import com.talvelor.app.data.Meme;

public class GalleryFeedModel extends MemeImageModel implements GeneratedModel<GalleryItemHolder> {
  /**
   * Optional lifecycle callbacks. equals and hashCode look only at whether each one is null, never
   * at which object it is.
   */
  private OnModelBoundListener<GalleryFeedModel, GalleryItemHolder> boundListener;
  private OnModelUnboundListener<GalleryFeedModel, GalleryItemHolder> unboundListener;
  private OnModelVisibilityChangedListener<GalleryFeedModel, GalleryItemHolder> visibilityChangedListener;
  private OnModelVisibilityStateChangedListener<GalleryFeedModel, GalleryItemHolder> visibilityStateChangedListener;

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int totalVisibleHeight,
      int totalVisibleWidth, GalleryItemHolder object) {
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, totalVisibleHeight, totalVisibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalVisibleHeight, totalVisibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, GalleryItemHolder object) {
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(GalleryItemHolder object) {
    // Here the order is reversed: the inherited unbind runs first and the unbound listener runs after
    // it.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  public GalleryFeedModel meme(Meme meme) {
    // onMutation runs before the field changes, so the base model can object to edits made after
    // the model was added to a controller.
    onMutation();
    this.meme = meme;
    return this;
  }

  public GalleryFeedModel onClickListener(OnModelClickListener<GalleryFeedModel, GalleryItemHolder> clickListener) {
    onMutation();
    // A null listener clears the inherited click listener. Any other listener is wrapped in a new
    // WrappedEpoxyModelClickListener on every call.
    if (clickListener == null) {
      super.setClickListener(null);
    } else {
      super.setClickListener(new WrappedEpoxyModelClickListener<>(clickListener));
    }
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GalleryFeedModel)) return false;
    if (!super.equals(o)) return false;
    GalleryFeedModel that = (GalleryFeedModel) o;
    // Listeners count only by presence, so two models holding different non-null bound listeners
    // still pass this check.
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
    // Null-safe meme comparison: both null match, exactly one null fails, and otherwise
    // Meme.equals decides.
    if (meme != null ? !meme.equals(that.meme) : that.meme != null) {
      return false;
    }
    if ((getClickListener() == null) != (that.getClickListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals field for field, with each listener adding 0 or 1, so equal models hash
    // equally. With every listener, the meme and the click listener null, the result is the
    // inherited hash times 31^6, that is times 887503681, with int overflow wrapping.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (meme != null ? meme.hashCode() : 0);
    result = 31 * result + (getClickListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "GalleryFeedModel_{" +
        "meme=" + meme +
        ", clickListener=" + getClickListener() +
        "}" + super.toString();
  }

  @Override
  public void handlePostBind(GalleryItemHolder holder, int position) {
    // The bound listener runs before the check, so any change it makes to the model is reported
    // with the during-bind message.
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder modelView, GalleryItemHolder object, int position) {
    // Fails with this message, for the given adapter position, when the model changed after addTo
    // and before this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Narrows the inherited id setter's return type for chaining, and it does not call onMutation
   * itself.
   */
  public GalleryFeedModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_gallery_feed;
  }

  @Override
  public void addTo(EpoxyController epoxyController) {
    // Registering with the controller comes first, then addWithDebugValidation records the state
    // that the pre-bind and post-bind checks compare against.
    super.addTo(epoxyController);
    addWithDebugValidation(epoxyController);
  }

  @Override
  protected GalleryItemHolder createNewHolder(android.view.ViewParent parent) {
    return new GalleryItemHolder();
  }
}
