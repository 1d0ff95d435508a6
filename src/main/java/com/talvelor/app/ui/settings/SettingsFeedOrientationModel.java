/*
 * Epoxy row for the feed orientation setting, drawn from the item_settings_feed_orientation layout
 * in a TitleDividerHolder and backed by SelectableItemModel. Builder calls such as setText or
 * setSelected forward to matching value setters. Those setters call onMutation and then store into
 * inherited state under other names: text via setText2, selected as the checked flag, showDivider
 * via setShowDivider2 and the click listener via setClickListener2. addTo registers the model and
 * records its state, which the pre-bind and post-bind hooks check. Text, checked and divider
 * compare by value, while the click listener and the four optional listeners compare only by
 * presence.
 */
package com.talvelor.app.ui.settings;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.GeneratedModel;
import com.kek_feed.app.R;

public class SettingsFeedOrientationModel extends SelectableItemModel implements GeneratedModel<TitleDividerHolder>, SettingsFeedOrientationModelBuilder {
  /**
   * Optional lifecycle callbacks, which equals and hashCode compare by presence only.
   */
  private OnModelBoundListener<SettingsFeedOrientationModel, TitleDividerHolder> boundListener;
  private OnModelUnboundListener<SettingsFeedOrientationModel, TitleDividerHolder> unboundListener;
  private OnModelVisibilityChangedListener<SettingsFeedOrientationModel, TitleDividerHolder> visibilityChangedListener;
  private OnModelVisibilityStateChangedListener<SettingsFeedOrientationModel, TitleDividerHolder> visibilityStateChangedListener;

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int totalVisibleHeight,
      int totalVisibleWidth, TitleDividerHolder object) {
    // The listener hears about visibility before the inherited handler does.
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, totalVisibleHeight, totalVisibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalVisibleHeight, totalVisibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TitleDividerHolder object) {
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(TitleDividerHolder object) {
    // The inherited unbind completes before the unbound listener is told.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  /**
   * Value setters return the concrete model for chaining. The builder overrides below wrap them so
   * they return the interface type instead.
   */
  public SettingsFeedOrientationModel setTextValue(String text) {
    onMutation();
    super.setText2(text);
    return this;
  }

  @Override
  public SettingsFeedOrientationModelBuilder setText(String text) {
    setTextValue(text);
    return this;
  }

  @Override
  public SettingsFeedOrientationModelBuilder setId(CharSequence id) {
    setIdValue(id);
    return this;
  }

  @Override
  public SettingsFeedOrientationModelBuilder setSelected(boolean selected) {
    setSelectedValue(selected);
    return this;
  }

  @Override
  public SettingsFeedOrientationModelBuilder setShowDivider(boolean showDivider) {
    setShowDividerValue(showDivider);
    return this;
  }

  @Override
  public SettingsFeedOrientationModelBuilder setClickListener(View.OnClickListener clickListener) {
    setClickListenerValue(clickListener);
    return this;
  }

  public SettingsFeedOrientationModel setIdValue(CharSequence id) {
    // This is the only value setter here that does not call onMutation before writing.
    super.id(id);
    return this;
  }

  /**
   * The parameter is named show but holds the selected state.
   */
  public SettingsFeedOrientationModel setSelectedValue(boolean show) {
    onMutation();
    super.setChecked(show);
    return this;
  }

  public SettingsFeedOrientationModel setShowDividerValue(boolean show) {
    onMutation();
    super.setShowDivider2(show);
    return this;
  }

  public SettingsFeedOrientationModel setClickListenerValue(View.OnClickListener clickListener) {
    onMutation();
    super.setClickListener2(clickListener);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SettingsFeedOrientationModel)) return false;
    if (!super.equals(o)) return false;
    SettingsFeedOrientationModel that = (SettingsFeedOrientationModel) o;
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
    // Only null-ness matters, so two rows with different non-null click listeners still pass.
    if ((getClickListener() == null) != (that.getClickListener() == null)) {
      return false;
    }
    // Null-safe text comparison: both null pass, exactly one null fails, and otherwise
    // String.equals decides.
    if (getText() != null ? !getText().equals(that.getText()) : that.getText() != null) {
      return false;
    }
    if (isChecked() != that.isChecked()) {
      return false;
    }
    if (isShowDivider() != that.isShowDivider()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Follows equals field for field, with each boolean and each listener's presence adding 1 or
    // 0. For example, if r is the value before the checked step, a checked row with no divider
    // ends at 961*r + 31, and one with a divider ends at 961*r + 32.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (getClickListener() != null ? 1 : 0);
    result = 31 * result + (getText() != null ? getText().hashCode() : 0);
    result = 31 * result + (isChecked() ? 1 : 0);
    result = 31 * result + (isShowDivider() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Labels use the builder names, so the text prints as title and the checked flag prints as
    // selected.
    return "SettingsFeedOrientationModel_{" +
        "clickListener=" + getClickListener() +
        ", title=" + getText() +
        ", selected=" + isChecked() +
        ", showDivider=" + isShowDivider() +
        "}" + super.toString();
  }

  @Override
  public void handlePostBind(TitleDividerHolder holder, int position) {
    // The bound listener runs before validateStateHasNotChangedSinceAdded is called with the position.
    if (boundListener != null) {
      // Any change the listener makes to the model is caught by the check that follows.
      boundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder modelView, TitleDividerHolder object, int position) {
    // Fails if the model changed after it was added and before this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  public SettingsFeedOrientationModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_settings_feed_orientation;
  }

  @Override
  public void addTo(EpoxyController epoxyController) {
    // Registering first lets addWithDebugValidation record the state that the bind checks compare
    // against.
    super.addTo(epoxyController);
    addWithDebugValidation(epoxyController);
  }

  @Override
  protected TitleDividerHolder createNewHolder(android.view.ViewParent parent) {
    // parent is ignored, and each view gets a fresh holder.
    return new TitleDividerHolder();
  }
}
