/*
 * Binds a SwitchItemHolder row from plain strings and flags. A null or empty title or description
 * hides that view, and the switch shows only when switchVisible is set.
 */
package com.talvelor.app.ui.settings

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.talvelor.app.view.setVisible

abstract class SwitchItemModel : EpoxyModelWithHolder<SwitchItemHolder>() {

    @EpoxyAttribute @set:JvmName("setTitle2") var title: String? = null
    @EpoxyAttribute @set:JvmName("setDescription2") var description: String? = null
    @EpoxyAttribute var switchVisible = false
    @EpoxyAttribute @get:JvmName("isChecked") @set:JvmName("setChecked2") var checked = false
    @EpoxyAttribute @set:JvmName("setClickListener3") var clickListener: View.OnClickListener? = null
    @EpoxyAttribute var dividerVisible = true

    override fun bind(holder: SwitchItemHolder) {
        // Clicks are taken on the whole row view, and the switch gets no listener here.
        holder.view.setOnClickListener(clickListener)
        holder.title.setVisible(!title.isNullOrEmpty())
        holder.title.text = title

        holder.description.setVisible(!description.isNullOrEmpty())
        holder.description.text = description

        holder.switch.setVisible(this.switchVisible)
        // The checked state is written even when the switch is hidden, so a reused row never keeps
        // an older state.
        holder.switch.isChecked = checked

        holder.divider.setVisible(dividerVisible)
    }
}
