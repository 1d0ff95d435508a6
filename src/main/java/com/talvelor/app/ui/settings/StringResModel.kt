/*
 * Shows one string resource in a TitleHolder title, hiding it and clearing its text when textResId
 * is 0, the unset default.
 */
package com.talvelor.app.ui.settings

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.talvelor.app.view.setVisible

abstract class StringResModel : EpoxyModelWithHolder<TitleHolder>() {

    @EpoxyAttribute var textResId = 0

    override fun bind(holder: TitleHolder) {
        val context = holder.view.context

        holder.title.setVisible(textResId != 0)
        holder.title.text = if (textResId != 0) context.getString(textResId) else null
    }
}
