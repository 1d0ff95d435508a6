package com.talvelor.app.abtest.util

import com.talvelor.app.abtest.AbTestVariant

/**
 * A variant for rollout that splits 50-50 with a boolean property.
 */
enum class RolloutToggle(private val percent: Int, private val enabled: Boolean): AbTestVariant {
    DISABLED(percent = 50, enabled = false),
    ENABLED(percent = 50, enabled = true),
    ;

    fun isEnabled() = enabled

    override val weight: Int
        get() = percent
    /**
     * value is the ordinal: DISABLED is 0 and ENABLED is 1, so swapping the entries swaps stored
     * choices.
     */
    override val value: Int
        get() = ordinal
}
