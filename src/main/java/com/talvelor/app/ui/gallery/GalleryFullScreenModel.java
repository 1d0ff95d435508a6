package com.talvelor.app.ui.gallery;

import com.airbnb.epoxy.n;
import com.airbnb.epoxy.o0;
import com.airbnb.epoxy.s;
import com.airbnb.epoxy.s0;
import com.airbnb.epoxy.t0;
import com.airbnb.epoxy.u;
import com.airbnb.epoxy.u0;
import com.airbnb.epoxy.x;
import com.kek_feed.app.R;
import com.talvelor.app.data.Meme;

/**
 * Full-screen counterpart of GalleryFeedModel. It binds a MemeViewHolder and carries a
 * MemeActionCallback instead of a click listener.
 */
public class GalleryFullScreenModel extends MemeLoadingModel implements x<MemeViewHolder> {
  private o0<GalleryFullScreenModel, MemeViewHolder> boundListener;
  private s0<GalleryFullScreenModel, MemeViewHolder> unboundListener;
  private t0<GalleryFullScreenModel, MemeViewHolder> visibilityStateChangedListener;
  private u0<GalleryFullScreenModel, MemeViewHolder> visibilityChangedListener;

  @Override
  public void R(float percentVisibleHeight, float percentVisibleWidth, int totalVisibleHeight,
      int totalVisibleWidth, MemeViewHolder object) {
    // The listener fires ahead of the inherited R with the same arguments.
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.a(this, object, percentVisibleHeight, percentVisibleWidth, totalVisibleHeight, totalVisibleWidth);
    }
    super.R(percentVisibleHeight, percentVisibleWidth, totalVisibleHeight, totalVisibleWidth, object);
  }

  @Override
  public void S(int visibilityState, MemeViewHolder object) {
    if (visibilityChangedListener != null) {
      visibilityChangedListener.a(this, object, visibilityState);
    }
    super.S(visibilityState, object);
  }

  @Override
  public void V(MemeViewHolder object) {
    // The inherited V runs before the unbound listener, unlike R and S.
    super.V(object);
    if (unboundListener != null) {
      unboundListener.a(this, object);
    }
  }

  @Override
  public s J(long id) {
    // This delegates to id(), which must keep calling super.J, because J here calls id() again.
    id(id);
    return this;
  }

  public GalleryFullScreenModel setMeme(Meme meme) {
    O();
    this.meme = meme;
    return this;
  }

  public GalleryFullScreenModel setCallback(MemeActionCallback callback) {
    // The callback is stored as given. Null is accepted, and it makes this model unequal to one
    // that has a callback.
    O();
    this.callback = callback;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GalleryFullScreenModel)) return false;
    if (!super.equals(o)) return false;
    GalleryFullScreenModel that = (GalleryFullScreenModel) o;
    // Listeners and the callback are compared only by whether they are set. Swapping one non-null
    // instance for another changes neither equals nor hashCode.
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
    if (meme != null ? !meme.equals(that.meme) : that.meme != null) {
      return false;
    }
    if ((callback == null) != (that.callback == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each set listener contributes 1 and each null one contributes 0, which keeps the hash
    // consistent with equals. With every listener, the callback and the meme null, the result is
    // the super hash times 31^6.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (meme != null ? meme.hashCode() : 0);
    result = 31 * result + (callback != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "GalleryFullScreenModel_{" +
        "meme=" + meme +
        ", callback=" + callback +
        "}" + super.toString();
  }

  @Override
  public void m(MemeViewHolder holder, int position) {
    if (boundListener != null) {
      boundListener.a(this, holder, position);
    }
    W("The model was changed during the bind call.", position);
  }

  @Override
  public void t(u modelView, MemeViewHolder object, int position) {
    W("The model was changed between being added to the controller and being bound.", position);
  }

  public GalleryFullScreenModel id(long id) {
    super.J(id);
    return this;
  }

  @Override
  protected int C() {
    return R.layout.item_gallery_fullscreen;
  }

  @Override
  public void w(n epoxyController) {
    super.w(epoxyController);
    x(epoxyController);
  }

  @Override
  protected MemeViewHolder a0() {
    return new MemeViewHolder();
  }
}
