/*
 * Holds the title, description, switch and divider views of a switch settings row, each bound by
 * view id for SwitchItemModel.
 */
package com.talvelor.app.ui.settings

import android.view.View
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.kek_feed.app.R
import com.talvelor.app.util.ViewBindingHolder

class SwitchItemHolder : ViewBindingHolder() {
    val title: TextView by bind(R.id.title)
    val description: TextView by bind(R.id.desc)
    val switch: SwitchMaterial by bind(R.id.switchView)
    val divider: View by bind(R.id.divider)
}
