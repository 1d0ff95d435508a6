/*
 * Chainable setters for the feed orientation row, each returning the builder.
 * SettingsFeedOrientationModel implements them by forwarding to its value setters.
 */
package com.talvelor.app.ui.settings;

import android.view.View;

public interface SettingsFeedOrientationModelBuilder {
  SettingsFeedOrientationModelBuilder setText(String text);

  SettingsFeedOrientationModelBuilder setId(CharSequence id);

  SettingsFeedOrientationModelBuilder setSelected(boolean selected);

  SettingsFeedOrientationModelBuilder setShowDivider(boolean showDivider);

  SettingsFeedOrientationModelBuilder setClickListener(View.OnClickListener clickListener);
}
