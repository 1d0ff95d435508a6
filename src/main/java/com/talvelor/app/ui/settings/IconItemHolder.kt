/*
 * Holds the icon, title, description and divider views of an icon settings row, each bound by view
 * id for IconItemModel.
 */
package com.talvelor.app.ui.settings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kek_feed.app.R
import com.talvelor.app.util.ViewBindingHolder

class IconItemHolder : ViewBindingHolder() {
    val icon: ImageView by bind(R.id.icon)
    val title: TextView by bind(R.id.title)
    val description: TextView by bind(R.id.desc)
    val divider: View by bind(R.id.divider)
}
