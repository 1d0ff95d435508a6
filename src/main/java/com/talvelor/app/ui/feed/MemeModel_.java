package com.talvelor.app.ui.feed;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.GeneratedModel;
import com.kek_feed.app.R;
import com.talvelor.app.data.Meme;

/**
 * Equality for this row depends on meme by value, and on callbacks and listeners only by whether
 * they are set.
 */
public class MemeModel_ extends MemeModel implements GeneratedModel<MemeHolder>, MemeModelBuilder {
  private OnModelBoundListener<MemeModel_, MemeHolder> onModelBoundListener;
  
  private OnModelUnboundListener<MemeModel_, MemeHolder> onModelUnboundListener;
  
  private OnModelVisibilityStateChangedListener<MemeModel_, MemeHolder> onModelVisibilityStateChangedListener;
  
  private OnModelVisibilityChangedListener<MemeModel_, MemeHolder> onModelVisibilityChangedListener;
  
  /**
   * Routed through id2, which must call super.id rather than id, or the two methods recurse without
   * end.
   */
  @Override
  public com.airbnb.epoxy.EpoxyModel id(long id) {
    id2(id);
    return this;
  }
  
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
    if (!(o instanceof MemeModel_))
      return false; 
    if (!super.equals(o))
      return false; 
    MemeModel_ that = (MemeModel_)o;
    if ((this.onModelBoundListener == null) != (that.onModelBoundListener == null))
      return false; 
    if ((this.onModelUnboundListener == null) != (that.onModelUnboundListener == null))
      return false; 
    if ((this.onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null))
      return false; 
    if ((this.onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null))
      return false; 
    if ((this.meme != null) ? !this.meme.equals(that.meme) : (that.meme != null))
      return false; 
    // Replacing one FeedCallbacks with another leaves the model equal, because only presence is
    // checked.
    if ((this.callbacks == null) != (that.callbacks == null))
      return false; 
    return true;
  }
  
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + ((this.onModelBoundListener != null) ? 1 : 0);
    result = 31 * result + ((this.onModelUnboundListener != null) ? 1 : 0);
    result = 31 * result + ((this.onModelVisibilityStateChangedListener != null) ? 1 : 0);
    result = 31 * result + ((this.onModelVisibilityChangedListener != null) ? 1 : 0);
    // Mirrors equals(): meme hashes by value, and callbacks adds 1 or 0. With nothing set, the
    // result is super.hashCode() times 31^6 in wrapping int arithmetic.
    result = 31 * result + ((this.meme != null) ? this.meme.hashCode() : 0);
    result = 31 * result + ((this.callbacks != null) ? 1 : 0);
    return result;
  }
  
  @Override
  public MemeModelBuilder data(Meme meme) {
    data2(meme);
    return this;
  }
  
  @Override
  public void onVisibilityStateChanged(int visibilityState, MemeHolder object) {
    if (this.onModelVisibilityStateChangedListener != null)
      this.onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState); 
    super.onVisibilityStateChanged(visibilityState, object);
  }
  
  @Override
  public void unbind(MemeHolder object) {
    // super.unbind runs first and the listener second, the reverse of the order in the visibility callbacks.
    super.unbind(object);
    if (this.onModelUnboundListener != null)
      this.onModelUnboundListener.onModelUnbound(this, object); 
  }
  
  public MemeModel_ callbacks2(FeedCallbacks callbacks) {
    // onMutation() runs before callbacks changes, and data2 keeps the same order.
    onMutation();
    this.callbacks = callbacks;
    return this;
  }
  
  @Override
  protected MemeHolder createNewHolder(android.view.ViewParent parent) {
    return new MemeHolder();
  }
  
  @Override
  protected int getDefaultLayout() {
    return R.layout.item_feed_meme;
  }
  
  @Override
  public void handlePostBind(MemeHolder holder, int position) {
    if (this.onModelBoundListener != null)
      this.onModelBoundListener.onModelBound(this, holder, position); 
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }
  
  @Override
  public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder view, MemeHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
  
  public MemeModel_ id2(long id) {
    super.id(id);
    return this;
  }
  
  public MemeModel_ message2(CharSequence message) {
    super.id(message);
    return this;
  }
  
  public MemeModel_ data2(Meme meme) {
    onMutation();
    this.meme = meme;
    return this;
  }
  
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int totalHeightVisible, int totalWidthVisible, MemeHolder object) {
    if (this.onModelVisibilityChangedListener != null)
      this.onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, totalHeightVisible, totalWidthVisible); 
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalHeightVisible, totalWidthVisible, object);
  }
  
  @Override
  public String toString() {
    // Log text starts with "MemeModel_", not the class name MemeModel_, and lists meme and
    // callbacks before the base fields.
    return "MemeModel_{meme=" + this.meme + ", callbacks=" + this.callbacks + "}" + super
      .toString();
  }
  
  @Override
  public void addTo(com.airbnb.epoxy.EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }
}
