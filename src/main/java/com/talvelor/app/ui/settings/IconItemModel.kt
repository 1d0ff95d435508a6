/*
 * Fills an IconItemHolder row from resource ids, treating an id of 0 (the default) as absent,
 * which hides the matching view. The click listener and divider visibility are applied again on
 * every bind.
 */
package com.talvelor.app.ui.settings

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.talvelor.app.view.setVisible

abstract class IconItemModel : EpoxyModelWithHolder<IconItemHolder>() {

    @EpoxyAttribute var iconRes = 0
    @EpoxyAttribute var descriptionRes = 0
    @EpoxyAttribute var titleRes = 0
    @EpoxyAttribute var clickListener: View.OnClickListener? = null
    @EpoxyAttribute var dividerVisible = true

    override fun bind(holder: IconItemHolder) {
        val context = holder.view.context

        holder.view.setOnClickListener(clickListener)

        holder.icon.setVisible(iconRes != 0)
        holder.icon.setImageResource(iconRes)

        holder.title.setVisible(titleRes != 0)
        // Text is set to null rather than left as it was when the id is 0, because Epoxy reuses
        // holders and a recycled row would otherwise show the last row's title.
        holder.title.text = if (titleRes != 0) context.getString(titleRes) else null

        holder.description.setVisible(descriptionRes != 0)
        holder.description.text = if (descriptionRes != 0) context.getString(descriptionRes) else null
        holder.divider.setVisible(dividerVisible)
    }
}
