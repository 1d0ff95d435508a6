package com.talvelor.app.ui.feed;

import android.widget.FrameLayout;

import com.talvelor.app.data.Meme;

public interface AppodealMrecModelBuilder
{
  public abstract AppodealMrecModelBuilder message(CharSequence message);
  
  public abstract AppodealMrecModelBuilder data(Meme adData);
  
  /**
   * Despite its name, this sets the mrecView field, which equals() compares by value.
   */
  public abstract AppodealMrecModelBuilder onClick(kotlin.Lazy<? extends FrameLayout> mrecView);
}
