/*
 * Three theme variants, each with weight 33, that link an option to the matching AppTheme name
 * returned by getDataName. The value is the ordinal, so reordering the entries changes the number
 * each option reports.
 */
package com.talvelor.app.abtest.util

import com.talvelor.app.abtest.AbTestVariant
import com.talvelor.app.data.AppTheme

/**
 * Options for the current Dark/Light/System theme.
 */
enum class ThemeOption(private val percent: Int, private val dataName: String): AbTestVariant {
    LIGHT(percent = 33, dataName = AppTheme.LIGHT.name),
    DARK(percent = 33, dataName = AppTheme.DARK.name),
    SYSTEM(percent = 33, dataName = AppTheme.SYSTEM.name),
    ;

    fun getDataName() = dataName

    override val weight: Int
        get() = percent
    override val value: Int
        get() = ordinal
}
