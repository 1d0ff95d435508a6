/*
 * Chainable setters for a settings row's title and its icon resource id.
 */
package com.talvelor.app.ui.settings;

public interface SettingsItemModelBuilder {
  SettingsItemModelBuilder setTitle(CharSequence title);

  SettingsItemModelBuilder setIconRes(int iconRes);
}
