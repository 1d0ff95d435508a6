/*
 * Holds the ad row's FrameLayout, into which the MREC view is moved.
 */
package com.talvelor.app.ui.feed

import android.widget.FrameLayout
import com.kek_feed.app.R
import com.talvelor.app.util.ViewBindingHolder

class AdViewHolder : ViewBindingHolder() {

    val adsContainer by viewById<FrameLayout>(R.id.ad)
}
