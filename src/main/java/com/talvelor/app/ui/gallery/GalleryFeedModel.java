package com.talvelor.app.ui.gallery;

import com.airbnb.epoxy.n;
import com.airbnb.epoxy.o0;
import com.airbnb.epoxy.q0;
import com.airbnb.epoxy.s;
import com.airbnb.epoxy.s0;
import com.airbnb.epoxy.t0;
import com.airbnb.epoxy.u;
import com.airbnb.epoxy.u0;
import com.airbnb.epoxy.x;
import com.airbnb.epoxy.z0;
import com.kek_feed.app.R;
import com.talvelor.app.data.Meme;

/**
 * Epoxy model for one gallery feed row. It wraps the inherited bind, unbind and visibility calls
 * with optional listeners.
 */
public class GalleryFeedModel extends MemeImageModel implements x<GalleryItemHolder> {
  private o0<GalleryFeedModel, GalleryItemHolder> boundListener;
  private s0<GalleryFeedModel, GalleryItemHolder> unboundListener;
  private t0<GalleryFeedModel, GalleryItemHolder> visibilityStateChangedListener;
  private u0<GalleryFeedModel, GalleryItemHolder> visibilityChangedListener;

  @Override
  public void R(float percentVisibleHeight, float percentVisibleWidth, int totalVisibleHeight,
      int totalVisibleWidth, GalleryItemHolder object) {
    // The listener runs before the inherited R, and it sees the same holder and measurements.
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.a(this, object, percentVisibleHeight, percentVisibleWidth, totalVisibleHeight, totalVisibleWidth);
    }
    super.R(percentVisibleHeight, percentVisibleWidth, totalVisibleHeight, totalVisibleWidth, object);
  }

  @Override
  public void S(int visibilityState, GalleryItemHolder object) {
    if (visibilityChangedListener != null) {
      visibilityChangedListener.a(this, object, visibilityState);
    }
    super.S(visibilityState, object);
  }

  @Override
  public void V(GalleryItemHolder object) {
    // Here the order is reversed: the inherited V runs first and the unbound listener runs after
    // it.
    super.V(object);
    if (unboundListener != null) {
      unboundListener.a(this, object);
    }
  }

  @Override
  public s J(long id) {
    // This forwards to id(), which calls super.J. If id() called J instead, it would loop back
    // here without end.
    id(id);
    return this;
  }

  public GalleryFeedModel setMeme(Meme meme) {
    O();
    this.meme = meme;
    return this;
  }

  public GalleryFeedModel setOnClickListener(q0<GalleryFeedModel, GalleryItemHolder> clickListener) {
    O();
    // A null listener clears the inherited click listener. Any other listener is wrapped in a new
    // z0 on every call.
    if (clickListener == null) {
      super.setClickListener(null);
    } else {
      super.setClickListener(new z0<>(clickListener));
    }
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GalleryFeedModel)) return false;
    if (!super.equals(o)) return false;
    GalleryFeedModel that = (GalleryFeedModel) o;
    // Listeners count only by presence, not identity. Replacing one non-null listener with another
    // keeps two models equal.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    // The meme is compared by value, and two null memes are equal.
    if (meme != null ? !meme.equals(that.meme) : that.meme != null) {
      return false;
    }
    if ((getClickListener() == null) != (that.getClickListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // This mirrors equals: each listener adds 1 when set and 0 when not. With super hash 1, only a
    // click listener and a null meme, the result is 31^6 + 1 = 887503682, and it wraps on int
    // overflow.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (meme != null ? meme.hashCode() : 0);
    result = 31 * result + (getClickListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "GalleryFeedModel_{" +
        "meme=" + meme +
        ", clickListener=" + getClickListener() +
        "}" + super.toString();
  }

  @Override
  public void m(GalleryItemHolder holder, int position) {
    if (boundListener != null) {
      boundListener.a(this, holder, position);
    }
    W("The model was changed during the bind call.", position);
  }

  @Override
  public void t(u modelView, GalleryItemHolder object, int position) {
    W("The model was changed between being added to the controller and being bound.", position);
  }

  public GalleryFeedModel id(long id) {
    super.J(id);
    return this;
  }

  @Override
  protected int C() {
    return R.layout.item_gallery_feed;
  }

  @Override
  public void w(n epoxyController) {
    super.w(epoxyController);
    x(epoxyController);
  }

  @Override
  protected GalleryItemHolder a0() {
    return new GalleryItemHolder();
  }
}
