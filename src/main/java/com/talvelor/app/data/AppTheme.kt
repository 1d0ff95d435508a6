package com.talvelor.app.data

import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDelegate
import com.kek_feed.app.R

/**
 * The UI themes, stored by name. nightMode is what AppCompatDelegate applies for the theme, and
 * SYSTEM follows the device's night mode.
 */
enum class AppTheme(@StringRes val titleRes: Int, @StyleRes val styleRes: Int, val nightMode: Int) {
    LIGHT(R.string.theme_light, R.style.Theme_Kek_Light, AppCompatDelegate.MODE_NIGHT_NO),
    DARK(R.string.theme_dark, R.style.Theme_Kek_Dark, AppCompatDelegate.MODE_NIGHT_YES),
    SYSTEM(R.string.theme_system, R.style.Theme_Kek_System, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
}
