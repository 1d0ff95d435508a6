/*
 * Lookup array that turns a SocialDialogTarget ordinal into a switch case number: INSTAGRAM gives
 * 1, TELEGRAM 2, VIBER 3, and any other constant 0.
 */
package com.talvelor.app.ui.social;

import com.talvelor.app.data.SocialDialogData;

// Maps enum ordinals to switch case indices.
public final class SocialDialogDataSwitchMap
{
  /**
   * Sized from values().length, so every ordinal is a valid index. Entries not set in the static
   * block stay 0.
   */
  public static final int[] $SwitchMap$com$talvelor$app$data$SocialDialogData$Network = new int[SocialDialogData.SocialDialogTarget.values().length];
  
  static {
    $SwitchMap$com$talvelor$app$data$SocialDialogData$Network[SocialDialogData.SocialDialogTarget.INSTAGRAM.ordinal()] = 1;
    $SwitchMap$com$talvelor$app$data$SocialDialogData$Network[SocialDialogData.SocialDialogTarget.TELEGRAM.ordinal()] = 2;
    $SwitchMap$com$talvelor$app$data$SocialDialogData$Network[SocialDialogData.SocialDialogTarget.VIBER.ordinal()] = 3;
  }
}
