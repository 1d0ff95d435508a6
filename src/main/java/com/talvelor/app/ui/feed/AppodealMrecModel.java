package com.talvelor.app.ui.feed;

import android.widget.FrameLayout;

import com.airbnb.epoxy.o0;
import com.airbnb.epoxy.s0;
import com.airbnb.epoxy.t0;
import com.airbnb.epoxy.u0;
import com.airbnb.epoxy.x;
import com.kek_feed.app.R;
import com.talvelor.app.data.Meme;

public class AppodealMrecModel extends AdMemeModel implements x<AdViewHolder>, AppodealMrecModelBuilder {
  private o0<AppodealMrecModel, AdViewHolder> clickListener;
  
  private s0<AppodealMrecModel, AdViewHolder> attachedListener;
  
  private u0<AppodealMrecModel, AdViewHolder> visibilityListener;
  
  private t0<AppodealMrecModel, AdViewHolder> visibilityChangedListener;
  
  /**
   * Routed through id2 so calls on the base type return this model. id2 must call super.J, not J,
   * or the two methods recurse without end.
   */
  @Override
  public com.airbnb.epoxy.s J(long id) {
    id2(id);
    return this;
  }
  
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
    if (!super.equals(o))
      return false; 
    AppodealMrecModel that = (AppodealMrecModel)o;
    // Listeners count only as set or unset, so two models that differ only in listener instances
    // are equal.
    if ((this.clickListener == null) != (that.clickListener == null))
      return false; 
    if ((this.attachedListener == null) != (that.attachedListener == null))
      return false; 
    if ((this.visibilityListener == null) != (that.visibilityListener == null))
      return false; 
    if ((this.visibilityChangedListener == null) != (that.visibilityChangedListener == null))
      return false; 
    // Unlike the listeners, mrecView and adData are compared by value.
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
    // Each listener adds 1 or 0 to match equals(). With nothing set, the result is
    // super.hashCode() times 31^6 in wrapping int arithmetic.
    result = 31 * result + ((this.clickListener != null) ? 1 : 0);
    result = 31 * result + ((this.attachedListener != null) ? 1 : 0);
    result = 31 * result + ((this.visibilityListener != null) ? 1 : 0);
    result = 31 * result + ((this.visibilityChangedListener != null) ? 1 : 0);
    result = 31 * result + ((this.mrecView != null) ? this.mrecView.hashCode() : 0);
    result = 31 * result + ((this.adData != null) ? this.adData.hashCode() : 0);
    return result;
  }
  
  public AppodealMrecModel data2(Meme adData) {
    // O() runs before adData changes, and onClick2 keeps the same order.
    O();
    this.adData = adData;
    return this;
  }
  
  @Override
  protected AdViewHolder a0() {
    return new AdViewHolder();
  }
  
  @Override
  protected int C() {
    return R.layout.item_feed_ad_appodeal;
  }
  
  @Override
  public void m(AdViewHolder holder, int position) {
    // The click listener runs before W is called with this position.
    if (this.clickListener != null)
      this.clickListener.a(this, holder, position); 
    W("The model was changed during the bind call.", position);
  }
  
  @Override
  public void t(com.airbnb.epoxy.u view, AdViewHolder object, int position) {
    W("The model was changed between being added to the controller and being bound.", position);
  }
  
  public AppodealMrecModel id2(long id) {
    super.J(id);
    return this;
  }
  
  public AppodealMrecModel message2(CharSequence message) {
    super.K(message);
    return this;
  }
  
  @Override
  public AppodealMrecModelBuilder onClick(kotlin.f_2<? extends FrameLayout> mrecView) {
    onClick2(mrecView);
    return this;
  }
  
  public AppodealMrecModel onClick2(kotlin.f_2<? extends FrameLayout> mrecView) {
    O();
    this.mrecView = mrecView;
    return this;
  }
  
  @Override
  public void R(float percentVisibleHeight, float percentVisibleWidth, int totalHeightVisible, int totalWidthVisible, AdViewHolder object) {
    if (this.visibilityChangedListener != null)
      this.visibilityChangedListener.a(this, object, percentVisibleHeight, percentVisibleWidth, totalHeightVisible, totalWidthVisible); 
    super.R(percentVisibleHeight, percentVisibleWidth, totalHeightVisible, totalWidthVisible, object);
  }
  
  @Override
  public void S(int position, AdViewHolder object) {
    if (this.visibilityListener != null)
      this.visibilityListener.a(this, object, position); 
    super.S(position, object);
  }
  
  @Override
  public void V(AdViewHolder object) {
    // Here super.V runs first and the listener second, the reverse of the order in R and S.
    super.V(object);
    if (this.attachedListener != null)
      this.attachedListener.a(this, object); 
  }
  
  @Override
  public String toString() {
    // Log text starts with "AppodealMrecModel_" and lists mrecView and adData before the base
    // fields.
    return "AppodealMrecModel_{mrecView=" + this.mrecView + ", adData=" + this.adData + "}" + super
      .toString();
  }
  
  @Override
  public void w(com.airbnb.epoxy.n controller) {
    super.w(controller);
    x(controller);
  }
}
