/*
 * Limits callers to three chained setters for an ad row: the id text, the ad Meme and the lazily
 * built FrameLayout.
 */
package com.talvelor.app.ui.feed;

import android.widget.FrameLayout;

import com.talvelor.app.data.Meme;

public interface AppodealMrecModelBuilder
{
  public abstract AppodealMrecModelBuilder message(CharSequence message);
  
  public abstract AppodealMrecModelBuilder data(Meme adData);
  
  public abstract AppodealMrecModelBuilder mrecView(kotlin.Lazy<? extends FrameLayout> mrecView);
}
