/*
 * Epoxy model for an ad row in the feed, built on AdMemeModel, that holds a lazily created
 * FrameLayout (mrecView) and the Meme behind the ad (adData). The builder setters forward to the
 * methods ending in 2, which call onMutation before writing the field and return the concrete
 * type. addTo registers the model for debug validation. After that, handlePreBind and
 * handlePostBind check that its hashCode has not moved. equals and hashCode cover the base state
 * and the two data fields in full, but test the four optional listeners only for null.
 */
package com.talvelor.app.ui.feed;

import android.widget.FrameLayout;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.GeneratedModel;
import com.kek_feed.app.R;
import com.talvelor.app.data.Meme;

/**
 * Implementing GeneratedModel gives Epoxy the pre- and post-bind hooks below. The builder
 * interface limits callers to message, data and mrecView.
 */
public class AppodealMrecModel extends AdMemeModel implements GeneratedModel<AdViewHolder>, AppodealMrecModelBuilder {
  /**
   * When set, this is called from handlePostBind with the holder and adapter position. equals and
   * hashCode look only at whether it is null, not at which listener it is.
   */
  private OnModelBoundListener<AppodealMrecModel, AdViewHolder> boundListener;
  
  private OnModelUnboundListener<AppodealMrecModel, AdViewHolder> unboundListener;
  
  private OnModelVisibilityStateChangedListener<AppodealMrecModel, AdViewHolder> visibilityStateChangedListener;
  
  private OnModelVisibilityChangedListener<AppodealMrecModel, AdViewHolder> visibilityChangedListener;
  
  /**
   * Routed through id2 so calls on the base type return this model. id2 must call super.id, not id,
   * or the two methods recurse without end.
   */
  @Override
  public com.airbnb.epoxy.EpoxyModel id(long id) {
    id2(id);
    return this;
  }
  
  /**
   * message2 passes the text to super.id(CharSequence), so the text becomes the model id and is
   * not stored in a field here.
   */
  @Override
  public AppodealMrecModelBuilder message(CharSequence message) {
    message2(message);
    return this;
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this)
      return true; 
    if (!(o instanceof AppodealMrecModel))
      return false; 
    // Base state such as the id is compared first, so two models with equal data but different ids
    // are unequal.
    if (!super.equals(o))
      return false; 
    AppodealMrecModel that = (AppodealMrecModel)o;
    // Listeners match when both are set or both are null, so two different non-null listeners
    // still count as equal.
    if ((this.boundListener == null) != (that.boundListener == null))
      return false; 
    if ((this.unboundListener == null) != (that.unboundListener == null))
      return false; 
    if ((this.visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null))
      return false; 
    if ((this.visibilityChangedListener == null) != (that.visibilityChangedListener == null))
      return false; 
    // mrecView and adData are compared null-safely with their own equals: null equals only null.
    if ((this.mrecView != null) ? !this.mrecView.equals(that.mrecView) : (that.mrecView != null))
      return false; 
    if ((this.adData != null) ? !this.adData.equals(that.adData) : (that.adData != null))
      return false; 
    return true;
  }
  
  @Override
  public AppodealMrecModelBuilder data(Meme adData) {
    data2(adData);
    return this;
  }
  
  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 when set and 0 when not, which matches the null-only test in equals.
    // With base hash h and only boundListener set, these four lines give 31h+1, then 961h+31,
    // 29791h+961 and 923521h+29791, in int arithmetic that wraps on overflow.
    result = 31 * result + ((this.boundListener != null) ? 1 : 0);
    result = 31 * result + ((this.unboundListener != null) ? 1 : 0);
    result = 31 * result + ((this.visibilityStateChangedListener != null) ? 1 : 0);
    result = 31 * result + ((this.visibilityChangedListener != null) ? 1 : 0);
    // A null field contributes 0, so only the multiplications by 31 change the hash for it.
    result = 31 * result + ((this.mrecView != null) ? this.mrecView.hashCode() : 0);
    result = 31 * result + ((this.adData != null) ? this.adData.hashCode() : 0);
    return result;
  }
  
  /**
   * Unlike data, this returns AppodealMrecModel, so a chain keeps the concrete type.
   */
  public AppodealMrecModel data2(Meme adData) {
    // onMutation() runs before adData changes, and mrecView2 keeps the same order.
    onMutation();
    this.adData = adData;
    return this;
  }
  
  @Override
  protected AdViewHolder createNewHolder(android.view.ViewParent parent) {
    // The parent argument is ignored, and each call returns a new, empty AdViewHolder.
    return new AdViewHolder();
  }
  
  @Override
  protected int getDefaultLayout() {
    // Epoxy inflates this layout unless a caller sets a different layout on the model.
    return R.layout.item_feed_ad_appodeal;
  }
  
  @Override
  public void handlePostBind(AdViewHolder holder, int position) {
    // The bound listener runs before validateStateHasNotChangedSinceAdded is called with this position.
    if (this.boundListener != null)
      this.boundListener.onModelBound(this, holder, position); 
    // Compares the current hashCode with the one recorded in addTo. A bound listener that changes
    // adData or mrecView therefore causes this error.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }
  
  @Override
  public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder view, AdViewHolder object, int position) {
    // Catches changes made after addTo but before binding, such as calling data2 on a model that
    // is already in a controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
  
  public AppodealMrecModel id2(long id) {
    super.id(id);
    return this;
  }
  
  public AppodealMrecModel message2(CharSequence message) {
    // Epoxy turns the text into a numeric id, so two models with the same message get the same id.
    super.id(message);
    return this;
  }
  
  @Override
  public AppodealMrecModelBuilder mrecView(kotlin.Lazy<? extends FrameLayout> mrecView) {
    mrecView2(mrecView);
    return this;
  }
  
  /**
   * The Lazy is stored as given and is not read, so setting it does not create the FrameLayout.
   */
  public AppodealMrecModel mrecView2(kotlin.Lazy<? extends FrameLayout> mrecView) {
    onMutation();
    this.mrecView = mrecView;
    return this;
  }
  
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int totalHeightVisible, int totalWidthVisible, AdViewHolder object) {
    // The optional listener gets the visibility values before the base class handles them.
    if (this.visibilityChangedListener != null)
      this.visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, totalHeightVisible, totalWidthVisible); 
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalHeightVisible, totalWidthVisible, object);
  }
  
  @Override
  public void onVisibilityStateChanged(int position, AdViewHolder object) {
    if (this.visibilityStateChangedListener != null)
      this.visibilityStateChangedListener.onVisibilityStateChanged(this, object, position); 
    super.onVisibilityStateChanged(position, object);
  }
  
  @Override
  public void unbind(AdViewHolder object) {
    // Here super.unbind runs first and the listener second, the reverse of the order in the visibility callbacks.
    super.unbind(object);
    if (this.unboundListener != null)
      this.unboundListener.onModelUnbound(this, object); 
  }
  
  @Override
  public String toString() {
    // The text starts with AppodealMrecModel_ and lists mrecView and adData before the base class
    // output.
    return "AppodealMrecModel_{mrecView=" + this.mrecView + ", adData=" + this.adData + "}" + super
      .toString();
  }
  
  @Override
  public void addTo(com.airbnb.epoxy.EpoxyController controller) {
    // super.addTo must run first. addWithDebugValidation then records the controller and the
    // current hashCode that both bind checks compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }
}
