/*
 * Declares the chained setters for the loading cell. DoseLoadingModel answers each one through an
 * update method that refuses changes after adding.
 */
package com.talvelor.app.ui.feed.horizontal;

import com.talvelor.app.data.Meme;
import com.talvelor.app.ui.feed.LoadState;

/**
 * Builder methods implemented by {@link DoseLoadingModel}.
 */
public interface DoseLoadingModelBuilder {

    DoseLoadingModelBuilder setId(CharSequence id);

    DoseLoadingModelBuilder setCallbacks(FeedCallbacks callbacks);

    /**
     * The state is part of equals and hashCode, so setting a different one changes the model's
     * identity for diffing.
     */
    DoseLoadingModelBuilder setState(LoadState value);

    DoseLoadingModelBuilder setDoseData(Meme value);
}
