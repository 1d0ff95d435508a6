package com.talvelor.app.ui.settings

import android.view.View
import android.widget.TextView
import com.kek_feed.app.R
import com.talvelor.app.util.ViewBindingHolder

/**
 * Holds a title and a divider view, bound by id, which SelectableItemModel fills.
 */
class TitleDividerHolder : ViewBindingHolder() {
    val title: TextView by bind(R.id.title)
    val divider: View by bind(R.id.divider)
}
