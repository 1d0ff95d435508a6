/*
 * Twelve rollout variants, each declaring weight 50 and reporting its ordinal as value. getIndex
 * returns the declared index, which matches the ordinal for every entry as listed, so reordering
 * the entries would make the two differ.
 */
package com.talvelor.app.abtest.util

import com.talvelor.app.abtest.AbTestVariant

/**
 * A variant for rollout that splits 50-50.
 * `index` determines the bucket number.
 */
enum class RolloutBucket(private val index: Int, private val percent: Int): AbTestVariant {
    G0(percent = 50, index = 0),
    G1(percent = 50, index = 1),
    G2(percent = 50, index = 2),
    G3(percent = 50, index = 3),
    G4(percent = 50, index = 4),
    G5(percent = 50, index = 5),
    G6(percent = 50, index = 6),
    G7(percent = 50, index = 7),
    G8(percent = 50, index = 8),
    G9(percent = 50, index = 9),
    G10(percent = 50, index = 10),
    G11(percent = 50, index = 11),
    ;

    fun getIndex() = index

    override val weight: Int
        get() = percent
    override val value: Int
        get() = ordinal
}
