/*
 * Declares the chained setters for the ad cell; each one returns the builder, so calls can be
 * strung together before the model is added.
 */
package com.talvelor.app.ui.feed.horizontal;

import android.widget.FrameLayout;

import com.talvelor.app.data.Meme;

/**
 * Builder methods implemented by {@link AppodealMrecModel}.
 */
public interface AppodealMrecModelBuilder {

    AppodealMrecModelBuilder setId(CharSequence id);

    AppodealMrecModelBuilder setCallbacks(FeedCallbacks callbacks);

    AppodealMrecModelBuilder setAdData(Meme value);

    /**
     * The Lazy is stored as given, and the view is not created at this point.
     */
    AppodealMrecModelBuilder setMrecView(kotlin.Lazy<? extends FrameLayout> mrecView);
}
