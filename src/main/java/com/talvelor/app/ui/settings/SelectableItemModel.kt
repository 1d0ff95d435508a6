/*
 * Binds a text row that marks the checked item three ways: selected state, a trailing check
 * drawable and bold type. A null or empty text hides the title, and the divider follows
 * showDivider.
 */
package com.talvelor.app.ui.settings

import android.graphics.Typeface
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.kek_feed.app.R
import com.talvelor.app.view.setVisible

abstract class SelectableItemModel : EpoxyModelWithHolder<TitleDividerHolder>() {

    /**
     * JvmName changes only the JVM accessor name, so Java callers see setText2 rather than
     * setText.
     */
    @EpoxyAttribute @set:JvmName("setText2") var text: String? = null
    @EpoxyAttribute @get:JvmName("isChecked") var checked = false
    @EpoxyAttribute @set:JvmName("setClickListener2") var clickListener: View.OnClickListener? = null
    @EpoxyAttribute @get:JvmName("isShowDivider") @set:JvmName("setShowDivider2") var showDivider = false

    override fun bind(holder: TitleDividerHolder) {
        val context = holder.view.context
        val resources = context.resources
        holder.view.setOnClickListener(clickListener)

        holder.title.setVisible(!text.isNullOrEmpty())
        holder.title.text = text
        holder.title.isSelected = checked
        // Only the end compound drawable slot is used, and passing null there when unchecked
        // removes a check mark left by an earlier bind.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            if (checked) ResourcesCompat.getDrawable(resources, R.drawable.check, null) else null,
            null
        )

        // The current typeface's family is kept and only the style follows checked.
        holder.title.setTypeface(Typeface.create(holder.title.typeface, Typeface.NORMAL), when {
            // Example: checked true gives BOLD over a NORMAL base and false gives NORMAL, so bold
            // never carries over to a reused row.
            checked -> Typeface.BOLD
            else -> Typeface.NORMAL
        })

        holder.divider.setVisible(showDivider)
    }
}
