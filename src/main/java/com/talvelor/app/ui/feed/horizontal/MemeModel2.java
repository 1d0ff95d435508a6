/*
 * Describes one meme cell of the horizontal feed as an Epoxy model. Its update methods store the
 * meme and the callbacks, and each calls onMutation first, so everything must be set before addTo.
 * addTo records the model's hashCode, and the pre-bind and post-bind hooks compare against that
 * record. Because equals and hashCode check only whether the meme and the callbacks are present,
 * neither diffing nor validation notices when one non-null meme is replaced with another.
 */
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

public class MemeModel2 extends MemeModel
      implements GeneratedModel<MemeHolder>, MemeModelBuilder {
  /**
   * An optional hook that runs only when non-null. Equality and the hash count only whether it is
   * present.
   */
  private OnModelBoundListener<MemeModel2, MemeHolder> boundListener;
  private OnModelVisibilityStateChangedListener<MemeModel2, MemeHolder> visibilityStateChangedListener;
  private OnModelUnboundListener<MemeModel2, MemeHolder> unboundListener;
  private OnModelVisibilityChangedListener<MemeModel2, MemeHolder> visibilityChangedListener;

  public MemeModel2() {
    super();
  }

  @Override
  public EpoxyModel id(long id) {
    this.setLongId(id);
    return this;
  }

  public MemeModel2 setLongId(long id) {
    super.id(id);
    return this;
  }

  /**
   * The string is hashed into the long id, so equal strings produce equal ids.
   */
  public MemeModel2 setStringId(CharSequence id) {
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
   * onMutation runs before the assignment, so changing the meme on a model that is already added
   * throws before the field changes.
   */
  public MemeModel2 updateMemeData(Meme meme) {
    onMutation();
    this.meme = meme;
    return this;
  }

  public MemeModel2 updateCallbacks(FeedCallbacks callbacks) {
    onMutation();
    this.callbacks = callbacks;
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_feed_meme_horizontal;
  }

  @Override
  public void addTo(final EpoxyController holder) {
    // Records the hash only after the model has been added, so that the hash reflects the values
    // set before the add.
    super.addTo(holder);
    addWithDebugValidation(holder);
  }

  @Override
  public void handlePostBind(final MemeHolder holder, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    // Runs after the listener so that a change made during binding is reported, with its position.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewGroup, final MemeHolder subject,
      final int position) {
    // Compares the current hash with the value recorded in addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void onVisibilityStateChanged(final int position, final MemeHolder holder) {
    if (visibilityStateChangedListener != null) {
      // The listener hears the new state before MemeModel's own handling runs.
      visibilityStateChangedListener.onVisibilityStateChanged(this, holder, position);
    }
    super.onVisibilityStateChanged(position, holder);
  }

  @Override
  public void unbind(final MemeHolder holder) {
    // The listener runs only after MemeModel's unbind has finished.
    super.unbind(holder);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, final MemeHolder holder) {
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  protected MemeHolder createNewHolder(android.view.ViewParent parent) {
    // Creates a fresh MemeHolder for each new view.
    return new MemeHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof MemeModel2)) return false;
    if (!super.equals(o)) return false;
    MemeModel2 that = (MemeModel2) o;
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
    // meme, like callbacks, matters only as null or non-null.
    if ((meme == null) != (that.meme == null)) return false;
    if ((callbacks == null) != (that.callbacks == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Matches equals term for term. meme, callbacks and the listeners contribute only 0 or 1.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (meme == null ? 0 : 1);
    result = 31 * result + (callbacks == null ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    // meme and callbacks are printed with their own toString, followed by the superclass's text.
    return "MemeModel2{"
        + "meme=" + meme
        + ", callbacks=" + callbacks
        + "}"
        + super.toString();
  }
}
