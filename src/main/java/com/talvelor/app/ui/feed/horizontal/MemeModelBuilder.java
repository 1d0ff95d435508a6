/*
 * Declares the chained setters for the meme cell. MemeModel2 answers each one with an update
 * method that refuses changes after adding.
 */
package com.talvelor.app.ui.feed.horizontal;

import com.talvelor.app.data.Meme;

/**
 * Builder methods implemented by {@link MemeModel2}.
 */
public interface MemeModelBuilder {

    MemeModelBuilder setId(CharSequence id);

    MemeModelBuilder setCallbacks(FeedCallbacks callbacks);

    MemeModelBuilder setMemeData(Meme value);
}
