/*
 * Lookup array that turns a ViewState ordinal into a switch case number: LOADING gives 1, CONTENT
 * gives 2, and any other ordinal stays 0.
 */
package com.talvelor.app.ui.feed;

// Maps enum ordinals to switch case indices.
public final class FeedStateSwitchMap
{
  public static final int[] $SwitchMap$com$talvelor$app$ui$feed$FeedState = new int[ViewState.values().length];
  
  static {
    $SwitchMap$com$talvelor$app$ui$feed$FeedState[ViewState.LOADING.ordinal()] = 1;
    $SwitchMap$com$talvelor$app$ui$feed$FeedState[ViewState.CONTENT.ordinal()] = 2;
  }
}
