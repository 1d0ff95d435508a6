/*
 * Describes one ad cell of the horizontal feed as an Epoxy model. The update methods store the ad
 * data, a lazily created container view and the callbacks, and each one calls onMutation first, so
 * a model that is already in a controller refuses changes. addTo records the model's hashCode, and
 * the pre-bind and post-bind hooks compare against that value. As a result, equals and hashCode
 * decide both when Epoxy rebinds the cell and when validation fails. Set every value first, then
 * call addTo.
 */
package com.talvelor.app.ui.feed.horizontal;

import android.widget.FrameLayout;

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

public class AppodealMrecModel extends AdModel
      implements GeneratedModel<AdViewHolder>, AppodealMrecModelBuilder {
  /**
   * An optional hook. Each of the four listeners runs only when it is non-null, and equals and
   * hashCode look only at whether it is present.
   */
  private OnModelBoundListener<AppodealMrecModel, AdViewHolder> boundListener;
  private OnModelVisibilityStateChangedListener<AppodealMrecModel, AdViewHolder> visibilityStateChangedListener;
  private OnModelUnboundListener<AppodealMrecModel, AdViewHolder> unboundListener;
  private OnModelVisibilityChangedListener<AppodealMrecModel, AdViewHolder> visibilityChangedListener;

  public AppodealMrecModel() {
    super();
  }

  @Override
  public EpoxyModel id(long id) {
    this.setLongId(id);
    return this;
  }

  public AppodealMrecModel setLongId(long id) {
    super.id(id);
    return this;
  }

  /**
   * Epoxy hashes the string into the model's long id, so equal strings always produce the same id.
   */
  public AppodealMrecModel setStringId(CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public AppodealMrecModelBuilder setId(CharSequence id) {
    setStringId(id);
    return this;
  }

  @Override
  public AppodealMrecModelBuilder setCallbacks(FeedCallbacks callbacks) {
    updateCallbacks(callbacks);
    return this;
  }

  @Override
  public AppodealMrecModelBuilder setAdData(Meme value) {
    updateAdData(value);
    return this;
  }

  @Override
  public AppodealMrecModelBuilder setMrecView(kotlin.Lazy<? extends FrameLayout> mrecView) {
    updateMrecView(mrecView);
    return this;
  }

  /**
   * onMutation runs before the assignment, so a model that is already added fails before any field
   * changes.
   */
  public AppodealMrecModel updateMrecView(kotlin.Lazy<? extends FrameLayout> mrecView) {
    onMutation();
    this.mrecView = mrecView;
    return this;
  }

  public AppodealMrecModel updateAdData(Meme adData) {
    onMutation();
    this.adData = adData;
    return this;
  }

  public AppodealMrecModel updateCallbacks(FeedCallbacks callbacks) {
    onMutation();
    this.callbacks = callbacks;
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_feed_ad_appodeal_horizontal;
  }

  @Override
  public void addTo(final EpoxyController holder) {
    // Adding the model and then calling addWithDebugValidation records the hash of the values set
    // so far. Any later update no longer matches that hash.
    super.addTo(holder);
    addWithDebugValidation(holder);
  }

  @Override
  public void handlePostBind(final AdViewHolder holder, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    // This check runs after the bound listener, so a listener that changes the model during
    // binding is reported here, together with the position.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewGroup, final AdViewHolder subject,
      final int position) {
    // Compares the current hash with the one recorded in addTo, to catch changes made between
    // adding the model and binding it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void onVisibilityStateChanged(final int position, final AdViewHolder holder) {
    // The listener receives the new visibility state before AdModel handles it.
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.onVisibilityStateChanged(this, holder, position);
    }
    super.onVisibilityStateChanged(position, holder);
  }

  @Override
  public void unbind(final AdViewHolder holder) {
    // The listener runs only after AdModel's own unbind has finished with the holder.
    super.unbind(holder);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, final AdViewHolder holder) {
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  protected AdViewHolder createNewHolder(android.view.ViewParent parent) {
    return new AdViewHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof AppodealMrecModel)) return false;
    if (!super.equals(o)) return false;
    AppodealMrecModel that = (AppodealMrecModel) o;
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
    // mrecView and adData are compared with their own equals, while callbacks are compared only by
    // presence. Replacing one non-null callbacks object with another therefore keeps two models
    // equal, and Epoxy does not rebind.
    if (mrecView != null ? !mrecView.equals(that.mrecView) : that.mrecView != null) return false;
    if (adData != null ? !adData.equals(that.adData) : that.adData != null) return false;
    if ((callbacks == null) != (that.callbacks == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each step multiplies by 31 and adds a term. With all four listeners null, the result so far
    // is super.hashCode() times 31^4, which is 923521.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (mrecView != null ? mrecView.hashCode() : 0);
    result = 31 * result + (adData != null ? adData.hashCode() : 0);
    // callbacks adds only 0 or 1, matching equals, so swapping in a new non-null callbacks object
    // leaves the hash recorded in addTo unchanged.
    result = 31 * result + (callbacks == null ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    return "AppodealMrecModel_{"
        + "mrecView=" + mrecView
        + ", adData=" + adData
        + ", callbacks=" + callbacks
        + "}"
        + super.toString();
  }
}
