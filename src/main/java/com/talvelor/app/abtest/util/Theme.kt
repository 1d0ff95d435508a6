package com.talvelor.app.abtest.util

import com.talvelor.app.abtest.AbTestManager
import com.talvelor.app.data.AppTheme

/**
 * Selects what theme the user will use by the theme ab-test.
 * @return one of [AppTheme] serialized as a String.
 * @see AppTheme
 */
fun AbTestManager.getSelectedThemeName(): String {
    // Falls back to DARK when nothing is stored under "t1".
    return getStoredVariant("t1", ThemeOption::class.java)?.getDataName() ?: AppTheme.DARK.name
}
