package com.talvelor.app.ui.feed;

import com.airbnb.epoxy.o0;
import com.airbnb.epoxy.s0;
import com.airbnb.epoxy.t0;
import com.airbnb.epoxy.u0;
import com.airbnb.epoxy.x;
import com.kek_feed.app.R;
import com.talvelor.app.data.Meme;

/**
 * Equality for this row depends on meme by value, and on callbacks and listeners only by whether
 * they are set.
 */
public class MemeModel2 extends MemeModel implements x<MemeHolder>, MemeModelBuilder {
  private o0<MemeModel2, MemeHolder> clickListener;
  
  private s0<MemeModel2, MemeHolder> attachedListener;
  
  private u0<MemeModel2, MemeHolder> visibilityListener;
  
  private t0<MemeModel2, MemeHolder> visibilityChangedListener;
  
  /**
   * Routed through id2, which must call super.J rather than J, or the two methods recurse without
   * end.
   */
  @Override
  public com.airbnb.epoxy.s J(long id) {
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
    if (!(o instanceof MemeModel2))
      return false; 
    if (!super.equals(o))
      return false; 
    MemeModel2 that = (MemeModel2)o;
    if ((this.clickListener == null) != (that.clickListener == null))
      return false; 
    if ((this.attachedListener == null) != (that.attachedListener == null))
      return false; 
    if ((this.visibilityListener == null) != (that.visibilityListener == null))
      return false; 
    if ((this.visibilityChangedListener == null) != (that.visibilityChangedListener == null))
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
    result = 31 * result + ((this.clickListener != null) ? 1 : 0);
    result = 31 * result + ((this.attachedListener != null) ? 1 : 0);
    result = 31 * result + ((this.visibilityListener != null) ? 1 : 0);
    result = 31 * result + ((this.visibilityChangedListener != null) ? 1 : 0);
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
  public void S(int visibilityState, MemeHolder object) {
    if (this.visibilityListener != null)
      this.visibilityListener.a(this, object, visibilityState); 
    super.S(visibilityState, object);
  }
  
  @Override
  public void V(MemeHolder object) {
    // super.V runs first and the listener second, the reverse of the order in R and S.
    super.V(object);
    if (this.attachedListener != null)
      this.attachedListener.a(this, object); 
  }
  
  public MemeModel2 callbacks2(FeedCallbacks callbacks) {
    // O() runs before callbacks changes, and data2 keeps the same order.
    O();
    this.callbacks = callbacks;
    return this;
  }
  
  @Override
  protected MemeHolder a0() {
    return new MemeHolder();
  }
  
  @Override
  protected int C() {
    return R.layout.item_feed_meme;
  }
  
  @Override
  public void m(MemeHolder holder, int position) {
    if (this.clickListener != null)
      this.clickListener.a(this, holder, position); 
    W("The model was changed during the bind call.", position);
  }
  
  @Override
  public void t(com.airbnb.epoxy.u view, MemeHolder object, int position) {
    W("The model was changed between being added to the controller and being bound.", position);
  }
  
  public MemeModel2 id2(long id) {
    super.J(id);
    return this;
  }
  
  public MemeModel2 message2(CharSequence message) {
    super.K(message);
    return this;
  }
  
  public MemeModel2 data2(Meme meme) {
    O();
    this.meme = meme;
    return this;
  }
  
  @Override
  public void R(float percentVisibleHeight, float percentVisibleWidth, int totalHeightVisible, int totalWidthVisible, MemeHolder object) {
    if (this.visibilityChangedListener != null)
      this.visibilityChangedListener.a(this, object, percentVisibleHeight, percentVisibleWidth, totalHeightVisible, totalWidthVisible); 
    super.R(percentVisibleHeight, percentVisibleWidth, totalHeightVisible, totalWidthVisible, object);
  }
  
  @Override
  public String toString() {
    // Log text starts with "MemeModel_", not the class name MemeModel2, and lists meme and
    // callbacks before the base fields.
    return "MemeModel_{meme=" + this.meme + ", callbacks=" + this.callbacks + "}" + super
      .toString();
  }
  
  @Override
  public void w(com.airbnb.epoxy.n controller) {
    super.w(controller);
    x(controller);
  }
}
