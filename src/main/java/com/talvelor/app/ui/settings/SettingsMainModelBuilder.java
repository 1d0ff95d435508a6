/*
 * Chainable setters for a main settings row, each returning the builder. SettingsMainModel
 * implements them by forwarding to its matching value setters.
 */
package com.talvelor.app.ui.settings;

import android.view.View;

public interface SettingsMainModelBuilder {
  SettingsMainModelBuilder setTitle(String title);

  SettingsMainModelBuilder setId(CharSequence id);

  SettingsMainModelBuilder setDescription(String description);

  SettingsMainModelBuilder setShowSwitch(boolean showSwitch);

  SettingsMainModelBuilder setSwitchChecked(boolean switchChecked);

  SettingsMainModelBuilder setClickListener(View.OnClickListener clickListener);
}
