/*
 * View holder for the fullscreen gallery item. It binds the meme view, image, state overlay,
 * progress bar, error text and retry button by id. Its three show methods each set all five
 * visible parts, so exactly one of the loaded, loading and error layouts is displayed.
 */
package com.talvelor.app.ui.gallery

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.epoxy.preload.Preloadable
import com.kek_feed.app.R
import com.talvelor.app.ui.view.MemeView
import com.talvelor.app.util.ViewBindingHolder
import com.talvelor.app.view.getColorHexFromAttr
import com.talvelor.app.view.setHtmlText

class MemeViewHolder : ViewBindingHolder(), Preloadable {

    val memeView by bind<MemeView>(R.id.memeView)
    val memeImageView by bind<ImageView>(R.id.imageView)

    val memeImageViewCard by bind<View>(R.id.imageViewCard)
    val stateView by bind<FrameLayout>(R.id.stateView)
    val loadingView by bind<ProgressBar>(R.id.loadingView)
    val errorView by bind<TextView>(R.id.errorTextView)

    val retryBtn by bind<TextView>(R.id.retryBtn)


    /**
     * Epoxy preloading uses only the image view; lazy defers the lookup until after the views are
     * bound.
     */
    override val viewsToPreload by lazy { listOf(memeImageView) }

    /**
     * The error text is built once per bound view from a string resource filled with a color hex
     * taken from a theme attribute, then rendered as HTML.
     */
    override fun bindView(itemView: View) {
        super.bindView(itemView)

        errorView.setHtmlText(
            itemView.context.getString(
                R.string.cant_load_image,
                itemView.context.getColorHexFromAttr(R.attr.kekColorExtra)
            ),
        )
    }

    fun showLoaded() {
        memeView.visibility = View.VISIBLE
        stateView.visibility = View.INVISIBLE
        loadingView.visibility = View.INVISIBLE
        errorView.visibility = View.INVISIBLE
        // GONE rather than INVISIBLE, so the retry button takes no layout space outside the error
        // state.
        retryBtn.visibility = View.GONE
    }

    fun showError() {
        memeView.visibility = View.INVISIBLE
        stateView.visibility = View.VISIBLE
        loadingView.visibility = View.INVISIBLE
        errorView.visibility = View.VISIBLE
        retryBtn.visibility = View.VISIBLE
    }

    fun showLoading() {
        memeView.visibility = View.INVISIBLE
        stateView.visibility = View.VISIBLE
        loadingView.visibility = View.VISIBLE
        errorView.visibility = View.INVISIBLE
        retryBtn.visibility = View.GONE
    }
}
