/*
 * Describes the horizontal feed's loading cell as an Epoxy model, holding a load state, dose data
 * and callbacks. Each update method calls onMutation before it assigns a value, so all values must
 * be set before addTo. addTo records the model's hashCode, and both bind hooks compare against
 * that record. Because the state and the dose data are hashed in full, changing either one after
 * adding makes validation throw, and changing either one between builds makes Epoxy rebind the
 * cell.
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
import com.talvelor.app.ui.feed.LoadState;

public class DoseLoadingModel extends FeedLoadingModel
      implements GeneratedModel<LoadingErrorViewHolder>, DoseLoadingModelBuilder {
  /**
   * An optional hook that runs only when non-null. Equality and the hash treat it only as present
   * or absent.
   */
  private OnModelBoundListener<DoseLoadingModel, LoadingErrorViewHolder> boundListener;
  private OnModelVisibilityStateChangedListener<DoseLoadingModel, LoadingErrorViewHolder> visibilityStateChangedListener;
  private OnModelUnboundListener<DoseLoadingModel, LoadingErrorViewHolder> unboundListener;
  private OnModelVisibilityChangedListener<DoseLoadingModel, LoadingErrorViewHolder> visibilityChangedListener;

  public DoseLoadingModel() {
    super();
  }

  @Override
  public EpoxyModel id(long id) {
    this.setLongId(id);
    return this;
  }

  public DoseLoadingModel setLongId(long id) {
    super.id(id);
    return this;
  }

  /**
   * A CharSequence id is hashed into the model's long id, so two equal strings produce the same
   * id.
   */
  public DoseLoadingModel setStringId(CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public DoseLoadingModelBuilder setId(CharSequence id) {
    setStringId(id);
    return this;
  }

  @Override
  public DoseLoadingModelBuilder setCallbacks(FeedCallbacks callbacks) {
    updateCallbacks(callbacks);
    return this;
  }

  @Override
  public DoseLoadingModelBuilder setState(LoadState value) {
    updateState(value);
    return this;
  }

  @Override
  public DoseLoadingModelBuilder setDoseData(Meme value) {
    updateDoseData(value);
    return this;
  }

  /**
   * onMutation comes first, so an update on a model that is already added throws and leaves the
   * old state in place.
   */
  public DoseLoadingModel updateState(LoadState state) {
    onMutation();
    this.state = state;
    return this;
  }

  public DoseLoadingModel updateDoseData(Meme doseData) {
    onMutation();
    this.doseData = doseData;
    return this;
  }

  public DoseLoadingModel updateCallbacks(FeedCallbacks callbacks) {
    onMutation();
    this.callbacks = callbacks;
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_feed_dose_loading_horizontal;
  }

  @Override
  public void addTo(final EpoxyController holder) {
    // The add must happen before addWithDebugValidation so that the hash it records covers the
    // current state and dose data.
    super.addTo(holder);
    addWithDebugValidation(holder);
  }

  @Override
  public void handlePostBind(final LoadingErrorViewHolder holder, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    // Runs after the bound listener, so a mutation made inside the listener is caught, with the
    // position included in the error message.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewGroup, final LoadingErrorViewHolder subject,
      final int position) {
    // Checks the model against the hash taken in addTo, to catch changes made between adding the
    // model and binding it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void onVisibilityStateChanged(final int position, final LoadingErrorViewHolder holder) {
    // The listener sees the state change before FeedLoadingModel's own handling runs.
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.onVisibilityStateChanged(this, holder, position);
    }
    super.onVisibilityStateChanged(position, holder);
  }

  @Override
  public void unbind(final LoadingErrorViewHolder holder) {
    // The base unbind runs first, and the listener is told afterwards.
    super.unbind(holder);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, final LoadingErrorViewHolder holder) {
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  protected LoadingErrorViewHolder createNewHolder(android.view.ViewParent parent) {
    return new LoadingErrorViewHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof DoseLoadingModel)) return false;
    if (!super.equals(o)) return false;
    DoseLoadingModel that = (DoseLoadingModel) o;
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
    // state and doseData are compared in full by their own equals. For example, a model moving
    // from a loading state to an error state is unequal, so Epoxy rebinds the cell.
    if (state != null ? !state.equals(that.state) : that.state != null) return false;
    if (doseData != null ? !doseData.equals(that.doseData) : that.doseData != null) return false;
    // callbacks count only by presence, so replacing one non-null callbacks object with another
    // keeps the models equal.
    if ((callbacks == null) != (that.callbacks == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Each term is folded in as result = 31 * result + term, in the same order as equals checks
    // the fields.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (state != null ? state.hashCode() : 0);
    result = 31 * result + (doseData != null ? doseData.hashCode() : 0);
    // callbacks adds only 0 or 1, matching equals.
    result = 31 * result + (callbacks == null ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    return "DoseLoadingModel_{"
        + "loadingState=" + state
        + ", doseData=" + doseData
        + ", callbacks=" + callbacks
        + "}"
        + super.toString();
  }
}
