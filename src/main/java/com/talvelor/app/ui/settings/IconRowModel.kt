package com.talvelor.app.ui.settings

import android.view.View
import android.view.ViewParent
import com.kek_feed.app.R

/**
 * The concrete row of IconItemModel, as Epoxy's processor would make it: an icon with a title and
 * a description.
 */
class IconRowModel : IconItemModel() {

    fun icon(iconRes: Int) = apply {
        onMutation()
        this.iconRes = iconRes
    }

    fun titleRes(titleRes: Int) = apply {
        onMutation()
        this.titleRes = titleRes
    }

    fun descriptionRes(descriptionRes: Int) = apply {
        onMutation()
        this.descriptionRes = descriptionRes
    }

    fun clickListener(clickListener: View.OnClickListener) = apply {
        onMutation()
        this.clickListener = clickListener
    }

    fun showDivider(showDivider: Boolean) = apply {
        onMutation()
        dividerVisible = showDivider
    }

    override fun getDefaultLayout() = R.layout.item_settings_icon

    override fun createNewHolder(parent: ViewParent) = IconItemHolder()
}
