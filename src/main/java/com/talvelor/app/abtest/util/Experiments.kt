package com.talvelor.app.abtest.util

import com.talvelor.app.abtest.AbTestManager

/**
 * Whether the experience rollout toggle is enabled; enabled when no variant is stored.
 */
fun AbTestManager.isEnabledForExperience(): Boolean {
    // With no variant stored under "exp1", the toggle counts as enabled.
    return getStoredVariant("exp1", RolloutToggle::class.java)?.isEnabled() ?: true
}
