/*
 * View holder for the loading or error row, wired once when its view is bound. LoadingStateModel
 * attaches callbacks on bind and clears them on unbind, so each listener reads callbacks when the
 * event fires.
 */
package com.talvelor.app.ui.feed

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.kek_feed.app.R
import com.talvelor.app.ui.view.GestureTouchListener
import com.talvelor.app.util.ViewBindingHolder
import com.talvelor.app.view.getColorHexFromAttr
import com.talvelor.app.view.setEnabledChilds
import com.talvelor.app.view.setHtmlText

class LoadingErrorHolder : ViewBindingHolder() {

    var callbacks: FeedCallbacks? = null

    val loadingView by viewById<View>(R.id.loadingView)
    val errorTextView by viewById<TextView>(R.id.errorTextView)
    val retryBtn by viewById<View>(R.id.retryBtn)
    val buttonsContainer by viewById<ConstraintLayout>(R.id.buttonsContainer)
    val likesTextView by viewById<TextView>(R.id.likesTextView)

    override fun bindView(itemView: View) {
        super.bindView(itemView)
        // The action buttons stay disabled in this placeholder row, and the error text takes its
        // color from the theme's kekColorExtra attribute.
        buttonsContainer.setEnabledChilds(false)
        errorTextView.setHtmlText(view.context.getString(R.string.cant_load_image, view.context.getColorHexFromAttr(R.attr.kekColorExtra)))
        likesTextView.setText(R.string.loading)
        retryBtn.setOnClickListener { callbacks?.onRetry() }

        itemView.setOnTouchListener(object : GestureTouchListener(itemView.context) {
            // Single taps return the host's isBlocked flag, or false once callbacks are cleared.
            override fun onSingleTap() = callbacks?.isBlocked ?: false
        })
    }
}
