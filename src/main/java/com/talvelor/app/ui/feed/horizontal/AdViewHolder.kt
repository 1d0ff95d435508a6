/*
 * Holder exposing the FrameLayout with id ad that receives the banner view.
 */
package com.talvelor.app.ui.feed.horizontal

import android.widget.FrameLayout
import com.kek_feed.app.R
import com.talvelor.app.util.ViewBindingHolder

class AdViewHolder : ViewBindingHolder(){
    val adsContainer by bindView<FrameLayout>(R.id.ad)
}
