package com.talvelor.app.ui.settings;

import android.view.View;

/**
 * Chainable setters for a feed orientation row. Every method returns the builder so calls can be
 * strung together.
 */
public interface SettingsFeedOrientationModelBuilder {
  SettingsFeedOrientationModelBuilder setKey(String key);

  SettingsFeedOrientationModelBuilder setTitle(CharSequence title);

  SettingsFeedOrientationModelBuilder setSelected2(boolean selected);

  SettingsFeedOrientationModelBuilder setShowDivider(boolean showDivider);

  SettingsFeedOrientationModelBuilder setClickListener(View.OnClickListener clickListener);
}
