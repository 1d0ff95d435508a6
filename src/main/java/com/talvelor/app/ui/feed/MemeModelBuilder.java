/*
 * Chained setters for a meme row: the id text, the FeedCallbacks and the Meme shown.
 */
package com.talvelor.app.ui.feed;

import com.talvelor.app.data.Meme;

public interface MemeModelBuilder {
  MemeModelBuilder message(CharSequence paramCharSequence);
  
  MemeModelBuilder callbacks(FeedCallbacks paramFeedCallbacks);
  
  MemeModelBuilder data(Meme paramMeme);
}
