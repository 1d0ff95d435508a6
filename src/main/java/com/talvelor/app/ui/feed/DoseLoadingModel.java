/*
 * Epoxy model for the feed's loading row, built on LoadingStateModel, that carries a LoadState and
 * the FeedCallbacks the row uses. The builder setters forward to the methods ending in 2, which
 * call onMutation before writing the field and return DoseLoadingModel. addTo registers the model
 * for debug validation, and both bind hooks then check that its hashCode is unchanged. equals and
 * hashCode use the base state and loadingState in full, but test callbacks and the four listeners
 * only for null.
 */
package com.talvelor.app.ui.feed;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.GeneratedModel;
import com.kek_feed.app.R;

/**
 * Every hook and listener here is typed on LoadingErrorHolder, the holder that createNewHolder
 * returns.
 */
public class DoseLoadingModel extends LoadingStateModel implements GeneratedModel<LoadingErrorHolder>, DoseLoadingModelBuilder {
  /**
   * When set, this is called from handlePostBind with the holder and adapter position. Only its
   * presence counts in equals.
   */
  private OnModelBoundListener<DoseLoadingModel, LoadingErrorHolder> boundListener;
  
  private OnModelUnboundListener<DoseLoadingModel, LoadingErrorHolder> unboundListener;
  
  private OnModelVisibilityStateChangedListener<DoseLoadingModel, LoadingErrorHolder> visibilityStateChangedListener;
  
  private OnModelVisibilityChangedListener<DoseLoadingModel, LoadingErrorHolder> visibilityChangedListener;
  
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
   * message2 hands the text to super.id(CharSequence), so message sets the id and stores no text.
   */
  @Override
  public DoseLoadingModelBuilder message(CharSequence message) {
    message2(message);
    return this;
  }
  
  /**
   * The builder setters return DoseLoadingModelBuilder. Their versions ending in 2 return
   * DoseLoadingModel for chains that need the concrete class.
   */
  @Override
  public DoseLoadingModelBuilder callbacks(FeedCallbacks callbacks) {
    callbacks2(callbacks);
    return this;
  }
  
  @Override
  public DoseLoadingModelBuilder loadingState(LoadState loadingState) {
    loadingState2(loadingState);
    return this;
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this)
      return true; 
    if (!(o instanceof DoseLoadingModel))
      return false; 
    // Base state such as the id is compared before the fields of this class.
    if (!super.equals(o))
      return false; 
    DoseLoadingModel that = (DoseLoadingModel)o;
    if ((this.boundListener == null) != (that.boundListener == null))
      return false; 
    if ((this.unboundListener == null) != (that.unboundListener == null))
      return false; 
    if ((this.visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null))
      return false; 
    if ((this.visibilityChangedListener == null) != (that.visibilityChangedListener == null))
      return false; 
    // loadingState uses its own equals, so a different LoadState makes the models unequal and lets
    // Epoxy rebind the row.
    if ((this.loadingState != null) ? !this.loadingState.equals(that.loadingState) : (that.loadingState != null))
      return false; 
    // callbacks counts only as set or unset. Two models with the same LoadState but different
    // non-null FeedCallbacks are equal, so swapping callbacks alone does not cause a rebind.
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
    // With loadingState null and callbacks set, these two lines turn r into 31·(31r+0)+1 = 961r+1,
    // in int arithmetic that wraps on overflow.
    result = 31 * result + ((this.loadingState != null) ? this.loadingState.hashCode() : 0);
    result = 31 * result + ((this.callbacks != null) ? 1 : 0);
    return result;
  }
  
  public DoseLoadingModel callbacks2(FeedCallbacks callbacks) {
    // onMutation() runs before callbacks changes, and loadingState2 keeps the same order.
    onMutation();
    this.callbacks = callbacks;
    return this;
  }
  
  @Override
  protected LoadingErrorHolder createNewHolder(android.view.ViewParent parent) {
    // The parent argument is ignored, and each call returns a new LoadingErrorHolder.
    return new LoadingErrorHolder();
  }
  
  @Override
  protected int getDefaultLayout() {
    // Epoxy inflates this layout unless a caller sets a different one on the model.
    return R.layout.item_feed_dose_loading;
  }
  
  @Override
  public void handlePostBind(LoadingErrorHolder holder, int position) {
    // The bound listener runs before validateStateHasNotChangedSinceAdded is called with this position.
    if (this.boundListener != null)
      this.boundListener.onModelBound(this, holder, position); 
    // Compares hashCode with the value recorded in addTo, so a bound listener that changes
    // loadingState or swaps callbacks between null and set triggers this error.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }
  
  @Override
  public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder view, LoadingErrorHolder object, int position) {
    // Catches a setter call made after addTo but before bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
  
  public DoseLoadingModel id2(long id) {
    super.id(id);
    return this;
  }
  
  public DoseLoadingModel message2(CharSequence message) {
    super.id(message);
    return this;
  }
  
  /**
   * Returns DoseLoadingModel, and onMutation runs before the field is written.
   */
  public DoseLoadingModel loadingState2(LoadState loadingState) {
    onMutation();
    this.loadingState = loadingState;
    return this;
  }
  
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int totalHeightVisible, int totalWidthVisible, LoadingErrorHolder object) {
    if (this.visibilityChangedListener != null)
      this.visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, totalHeightVisible, totalWidthVisible); 
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalHeightVisible, totalWidthVisible, object);
  }
  
  @Override
  public void onVisibilityStateChanged(int position, LoadingErrorHolder object) {
    if (this.visibilityStateChangedListener != null)
      this.visibilityStateChangedListener.onVisibilityStateChanged(this, object, position); 
    super.onVisibilityStateChanged(position, object);
  }
  
  @Override
  public void unbind(LoadingErrorHolder object) {
    // super.unbind runs first and the listener second, the reverse of the order in the visibility callbacks.
    super.unbind(object);
    if (this.unboundListener != null)
      this.unboundListener.onModelUnbound(this, object); 
  }
  
  @Override
  public String toString() {
    // Prints loadingState and callbacks through their own toString, then appends the base class
    // text.
    return "DoseLoadingModel_{loadingState=" + this.loadingState + ", callbacks=" + this.callbacks + "}" + super
      .toString();
  }
  
  @Override
  public void addTo(com.airbnb.epoxy.EpoxyController controller) {
    // The base addTo runs first. addWithDebugValidation then stores the hashCode that the two bind
    // checks compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }
}
