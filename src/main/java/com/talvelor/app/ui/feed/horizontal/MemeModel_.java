package com.talvelor.app.ui.feed.horizontal;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.kek_feed.app.R;
import com.talvelor.app.data.Meme;

/**
 * Epoxy model for a meme row in the horizontal feed. Mutations are recorded, and equality decides
 * whether a bound row is refreshed.
 */
public class MemeModel_ extends MemeModel
      implements GeneratedModel<MemeHolder>, MemeModelBuilder {
  private OnModelBoundListener<MemeModel_, MemeHolder> onModelBoundListener;
  private OnModelVisibilityStateChangedListener<MemeModel_, MemeHolder> onModelVisibilityStateChangedListener;
  private OnModelUnboundListener<MemeModel_, MemeHolder> onModelUnboundListener;
  private OnModelVisibilityChangedListener<MemeModel_, MemeHolder> onModelVisibilityChangedListener;

  public MemeModel_() {
    super();
  }

  /**
   * Delegates to setLongId so the numeric id follows the same path and returns this model.
   */
  @Override
  public EpoxyModel id(long id) {
    this.setLongId(id);
    return this;
  }

  public MemeModel_ setLongId(long id) {
    super.id(id);
    return this;
  }

  public MemeModel_ setStringId(CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public MemeModelBuilder setId(CharSequence id) {
    setStringId(id);
    return this;
  }

  @Override
  public MemeModelBuilder setCallbacks(FeedCallbacks callbacks) {
    updateCallbacks(callbacks);
    return this;
  }

  @Override
  public MemeModelBuilder setMemeData(Meme value) {
    updateMemeData(value);
    return this;
  }

  /**
   * onMutation() must precede the assignment. Changing a model after adding it to a controller is
   * then reported instead of going unseen. updateCallbacks follows the same rule.
   */
  public MemeModel_ updateMemeData(Meme meme) {
    onMutation();
    this.meme = meme;
    return this;
  }

  public MemeModel_ updateCallbacks(FeedCallbacks callbacks) {
    onMutation();
    this.callbacks = callbacks;
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_feed_meme_horizontal;
  }

  /**
   * The model is added before its state is recorded for later bind checks. Reversing the calls
   * would leave nothing to compare against.
   */
  @Override
  public void addTo(final EpoxyController holder) {
    super.addTo(holder);
    addWithDebugValidation(holder);
  }

  /**
   * Runs the bound listener, then checks that neither the bind nor the listener changed the model.
   */
  @Override
  public void handlePostBind(final MemeHolder holder, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewGroup, final MemeHolder subject,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void onVisibilityStateChanged(final int position, final MemeHolder holder) {
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, holder, position);
    }
    super.onVisibilityStateChanged(position, holder);
  }

  /**
   * The superclass unbinds first, and the unbind listener is told afterwards.
   */
  @Override
  public void unbind(final MemeHolder holder) {
    super.unbind(holder);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, holder);
    }
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, final MemeHolder holder) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  protected MemeHolder createNewHolder(android.view.ViewParent parent) {
    return new MemeHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof MemeModel_)) return false;
    if (!super.equals(o)) return false;
    MemeModel_ that = (MemeModel_) o;
    // Listeners affect equality only by whether they are set.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    // meme, like callbacks, matters only as null or non-null.
    if ((meme == null) != (that.meme == null)) return false;
    // callbacks matters only as null or non-null. A different non-null callbacks object does not
    // by itself cause a rebind.
    if ((callbacks == null) != (that.callbacks == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Matches equals term for term. meme, callbacks and the listeners contribute only 0 or 1.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (meme == null ? 0 : 1);
    result = 31 * result + (callbacks == null ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    return "MemeModel_{"
        + "meme=" + meme
        + ", callbacks=" + callbacks
        + "}"
        + super.toString();
  }
}
