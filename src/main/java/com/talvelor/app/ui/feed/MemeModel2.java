/*
 * Epoxy model for a meme row, built on MemeModel, that holds the Meme shown and the FeedCallbacks
 * the row uses. The builder setters message, callbacks and data forward to the methods ending in
 * 2, which return MemeModel2, and the data-changing ones call onMutation first. addTo registers
 * the model for debug validation, and handlePreBind and handlePostBind then check that its
 * hashCode is unchanged. equals and hashCode use meme in full, but test callbacks and the four
 * listeners only for null.
 */
package com.talvelor.app.ui.feed;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.GeneratedModel;
import com.kek_feed.app.R;
import com.talvelor.app.data.Meme;

/**
 * Every hook and listener is typed on MemeHolder, the holder that createNewHolder returns.
 */
public class MemeModel2 extends MemeModel implements GeneratedModel<MemeHolder>, MemeModelBuilder {
  /**
   * When set, this is called from handlePostBind with the holder and adapter position. Only its
   * presence counts in equals and hashCode.
   */
  private OnModelBoundListener<MemeModel2, MemeHolder> boundListener;
  
  private OnModelUnboundListener<MemeModel2, MemeHolder> unboundListener;
  
  private OnModelVisibilityStateChangedListener<MemeModel2, MemeHolder> visibilityStateChangedListener;
  
  private OnModelVisibilityChangedListener<MemeModel2, MemeHolder> visibilityChangedListener;
  
  /**
   * Routed through id2, which must call super.id rather than id, or the two methods recurse without
   * end.
   */
  @Override
  public com.airbnb.epoxy.EpoxyModel id(long id) {
    id2(id);
    return this;
  }
  
  /**
   * message2 gives the text to super.id(CharSequence), so message sets the model id and stores no
   * text.
   */
  @Override
  public MemeModelBuilder message(CharSequence message) {
    message2(message);
    return this;
  }
  
  @Override
  public MemeModelBuilder callbacks(FeedCallbacks callbacks) {
    callbacks2(callbacks);
    return this;
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this)
      return true; 
    if (!(o instanceof MemeModel2))
      return false; 
    // Base state such as the id is compared before meme and callbacks.
    if (!super.equals(o))
      return false; 
    MemeModel2 that = (MemeModel2)o;
    if ((this.boundListener == null) != (that.boundListener == null))
      return false; 
    if ((this.unboundListener == null) != (that.unboundListener == null))
      return false; 
    if ((this.visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null))
      return false; 
    if ((this.visibilityChangedListener == null) != (that.visibilityChangedListener == null))
      return false; 
    // meme is compared with its own equals, and null equals only null, so a different Meme makes
    // Epoxy rebind the row.
    if ((this.meme != null) ? !this.meme.equals(that.meme) : (that.meme != null))
      return false; 
    // Only presence counts: two rows with equal memes but different non-null FeedCallbacks are
    // equal, so a new callbacks object alone causes no rebind.
    if ((this.callbacks == null) != (that.callbacks == null))
      return false; 
    return true;
  }
  
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + ((this.boundListener != null) ? 1 : 0);
    result = 31 * result + ((this.unboundListener != null) ? 1 : 0);
    result = 31 * result + ((this.visibilityStateChangedListener != null) ? 1 : 0);
    result = 31 * result + ((this.visibilityChangedListener != null) ? 1 : 0);
    // With meme null and callbacks set, these two lines turn r into 961r+1, in int arithmetic that
    // wraps on overflow.
    result = 31 * result + ((this.meme != null) ? this.meme.hashCode() : 0);
    result = 31 * result + ((this.callbacks != null) ? 1 : 0);
    return result;
  }
  
  /**
   * The builder type is returned here. data2 returns MemeModel2 for chains that need the concrete
   * class.
   */
  @Override
  public MemeModelBuilder data(Meme meme) {
    data2(meme);
    return this;
  }
  
  @Override
  public void onVisibilityStateChanged(int visibilityState, MemeHolder object) {
    if (this.visibilityStateChangedListener != null)
      this.visibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState); 
    super.onVisibilityStateChanged(visibilityState, object);
  }
  
  @Override
  public void unbind(MemeHolder object) {
    // super.unbind runs first and the listener second, the reverse of the order in the visibility callbacks.
    super.unbind(object);
    if (this.unboundListener != null)
      this.unboundListener.onModelUnbound(this, object); 
  }
  
  public MemeModel2 callbacks2(FeedCallbacks callbacks) {
    // onMutation() runs before callbacks changes, and data2 keeps the same order.
    onMutation();
    this.callbacks = callbacks;
    return this;
  }
  
  @Override
  protected MemeHolder createNewHolder(android.view.ViewParent parent) {
    // The parent argument is ignored, and each call returns a new MemeHolder.
    return new MemeHolder();
  }
  
  @Override
  protected int getDefaultLayout() {
    // Epoxy inflates this layout unless a caller sets a different one on the model.
    return R.layout.item_feed_meme;
  }
  
  @Override
  public void handlePostBind(MemeHolder holder, int position) {
    if (this.boundListener != null)
      this.boundListener.onModelBound(this, holder, position); 
    // Runs after the bound listener, so a listener that replaces meme, or sets or clears
    // callbacks, triggers this error.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }
  
  @Override
  public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder view, MemeHolder object, int position) {
    // Catches data2 or callbacks2 calls made after addTo but before bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
  
  public MemeModel2 id2(long id) {
    super.id(id);
    return this;
  }
  
  public MemeModel2 message2(CharSequence message) {
    // Epoxy derives a numeric id from the text, so equal messages give equal ids.
    super.id(message);
    return this;
  }
  
  /**
   * The Meme reference is stored as given, after onMutation has run.
   */
  public MemeModel2 data2(Meme meme) {
    onMutation();
    this.meme = meme;
    return this;
  }
  
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int totalHeightVisible, int totalWidthVisible, MemeHolder object) {
    if (this.visibilityChangedListener != null)
      this.visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, totalHeightVisible, totalWidthVisible); 
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalHeightVisible, totalWidthVisible, object);
  }
  
  @Override
  public String toString() {
    // Log text starts with "MemeModel2", not the class name MemeModel2, and lists meme and
    // callbacks before the base fields.
    return "MemeModel2{meme=" + this.meme + ", callbacks=" + this.callbacks + "}" + super
      .toString();
  }
  
  @Override
  public void addTo(com.airbnb.epoxy.EpoxyController controller) {
    // The base addTo runs first. addWithDebugValidation then records the controller and the
    // current hashCode used by both bind checks.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }
}
