package com.talvelor.app.ui.feed;

// Maps enum ordinals to switch case indices.
public final class FeedStateSwitchMap
{
  /**
   * FeedState constants other than LOADING and CONTENT keep 0 and match no case.
   */
  public static final int[] $SwitchMap$com$talvelor$app$ui$feed$FeedState = new int[FeedState.values().length];
  
  static {
    $SwitchMap$com$talvelor$app$ui$feed$FeedState[FeedState.LOADING.ordinal()] = 1;
    $SwitchMap$com$talvelor$app$ui$feed$FeedState[FeedState.CONTENT.ordinal()] = 2;
  }
}
