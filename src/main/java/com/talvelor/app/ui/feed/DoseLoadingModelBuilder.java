package com.talvelor.app.ui.feed;

public interface DoseLoadingModelBuilder {
  DoseLoadingModelBuilder message(CharSequence paramCharSequence);
  
  DoseLoadingModelBuilder callbacks(FeedCallbacks paramFeedCallbacks);
  
  /**
   * loadingState is compared by value in equals(), while callbacks only counts as set or unset.
   */
  DoseLoadingModelBuilder loadingState(LoadState paramLoadState);
}
