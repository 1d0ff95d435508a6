/*
 * Epoxy row for the main settings list, using the item_settings_main layout in a SwitchItemHolder
 * and extending SwitchItemModel. Builder calls forward to value setters that call onMutation and
 * then write inherited state: title via setTitle2, description via setDescription2, showSwitch via
 * setSwitchVisible, switchChecked via setChecked2 and the click listener via setClickListener3.
 * addTo registers the model and records its state, and the pre-bind and post-bind hooks check that
 * it has not changed. Title, description and the three flags compare by value, while the click
 * listener and the four optional listeners count only by whether they are set.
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

public class SettingsMainModel extends SwitchItemModel implements GeneratedModel<SwitchItemHolder>, SettingsMainModelBuilder {
  /**
   * Optional callbacks. equals and hashCode look only at whether each one is set.
   */
  private OnModelBoundListener<SettingsMainModel, SwitchItemHolder> boundListener;
  private OnModelUnboundListener<SettingsMainModel, SwitchItemHolder> unboundListener;
  private OnModelVisibilityChangedListener<SettingsMainModel, SwitchItemHolder> visibilityChangedListener;
  private OnModelVisibilityStateChangedListener<SettingsMainModel, SwitchItemHolder> visibilityStateChangedListener;

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int totalVisibleHeight,
      int totalVisibleWidth, SwitchItemHolder object) {
    // Visibility listeners fire ahead of the inherited handling.
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, totalVisibleHeight, totalVisibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalVisibleHeight, totalVisibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SwitchItemHolder object) {
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(SwitchItemHolder object) {
    // The inherited unbind runs first and the listener runs second.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  /**
   * Returns the concrete model, and setTitle wraps it to return the builder type.
   */
  public SettingsMainModel setTitleValue(String title) {
    onMutation();
    super.setTitle2(title);
    return this;
  }

  @Override
  public SettingsMainModelBuilder setTitle(String title) {
    setTitleValue(title);
    return this;
  }

  @Override
  public SettingsMainModelBuilder setId(CharSequence id) {
    setIdValue(id);
    return this;
  }

  @Override
  public SettingsMainModelBuilder setDescription(String description) {
    setDescriptionValue(description);
    return this;
  }

  @Override
  public SettingsMainModelBuilder setShowSwitch(boolean showSwitch) {
    setShowSwitchValue(showSwitch);
    return this;
  }

  @Override
  public SettingsMainModelBuilder setSwitchChecked(boolean switchChecked) {
    setSwitchCheckedValue(switchChecked);
    return this;
  }

  @Override
  public SettingsMainModelBuilder setClickListener(View.OnClickListener clickListener) {
    setClickListenerValue(clickListener);
    return this;
  }

  public SettingsMainModel setIdValue(CharSequence id) {
    super.id(id);
    return this;
  }

  public SettingsMainModel setDescriptionValue(String description) {
    onMutation();
    super.setDescription2(description);
    return this;
  }

  public SettingsMainModel setShowSwitchValue(boolean showSwitch) {
    onMutation();
    super.setSwitchVisible(showSwitch);
    return this;
  }

  public SettingsMainModel setSwitchCheckedValue(boolean switchChecked) {
    onMutation();
    super.setChecked2(switchChecked);
    return this;
  }

  public SettingsMainModel setClickListenerValue(View.OnClickListener clickListener) {
    onMutation();
    super.setClickListener3(clickListener);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SettingsMainModel)) return false;
    if (!super.equals(o)) return false;
    SettingsMainModel that = (SettingsMainModel) o;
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
    if ((getClickListener() == null) != (that.getClickListener() == null)) {
      return false;
    }
    // Null-safe String comparison: both null pass, exactly one null fails, and otherwise
    // String.equals decides.
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    if (getDescription() != null ? !getDescription().equals(that.getDescription()) : that.getDescription() != null) {
      return false;
    }
    if (getSwitchVisible() != that.getSwitchVisible()) {
      return false;
    }
    if (isChecked() != that.isChecked()) {
      return false;
    }
    // Divider visibility is read from SwitchItemModel's state, and it also decides equality.
    if (getDividerVisible() != that.getDividerVisible()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals in order, with each flag or listener adding 1 when set. For example, starting
    // from r (the value after description), a row with the switch shown, unchecked and with no
    // divider finishes as 31*(31*(31*r + 1) + 0) + 0 = 29791*r + 961.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (getClickListener() != null ? 1 : 0);
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    result = 31 * result + (getDescription() != null ? getDescription().hashCode() : 0);
    result = 31 * result + (getSwitchVisible() ? 1 : 0);
    result = 31 * result + (isChecked() ? 1 : 0);
    result = 31 * result + (getDividerVisible() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Labels follow the builder names: switchVisible prints as showSwitch, isChecked as
    // switchChecked and dividerVisible as showDivider.
    return "SettingsMainModel_{" +
        "clickListener=" + getClickListener() +
        ", title=" + getTitle() +
        ", description=" + getDescription() +
        ", showSwitch=" + getSwitchVisible() +
        ", switchChecked=" + isChecked() +
        ", showDivider=" + getDividerVisible() +
        "}" + super.toString();
  }

  @Override
  public void handlePostBind(SwitchItemHolder holder, int position) {
    // Running the listener before the check means any change it makes is reported as a during-bind
    // change.
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    // The bound listener is notified before validateStateHasNotChangedSinceAdded is called with the position.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder modelView, SwitchItemHolder object, int position) {
    // Fails when the model changed after it was added and before this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  public SettingsMainModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_settings_main;
  }

  @Override
  public void addTo(EpoxyController epoxyController) {
    // Registration comes first, then addWithDebugValidation records the state that the bind checks
    // use.
    super.addTo(epoxyController);
    addWithDebugValidation(epoxyController);
  }

  @Override
  protected SwitchItemHolder createNewHolder(android.view.ViewParent parent) {
    // parent is unused, and each view gets a new holder.
    return new SwitchItemHolder();
  }
}
