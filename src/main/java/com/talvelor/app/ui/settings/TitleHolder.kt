package com.talvelor.app.ui.settings

import android.widget.TextView
import com.kek_feed.app.R
import com.talvelor.app.util.ViewBindingHolder

/**
 * Holds the single title view that StringResModel fills, bound by id.
 */
class TitleHolder : ViewBindingHolder() {
    val title: TextView by bind(R.id.title)
}
