/*
 * The contract for variant enums: value is what gets stored and weight sets the odds of selection.
 */
package com.talvelor.app.abtest

public interface AbTestVariant {
   public val value: Int
   public val weight: Int
}
