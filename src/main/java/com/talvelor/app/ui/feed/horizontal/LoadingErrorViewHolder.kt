/*
 * Holder for a loading or error row; binding fills the error text with the cant_load_image string,
 * formatted with the hex color of the theme attribute kekColorExtra and rendered as HTML.
 */
package com.talvelor.app.ui.feed.horizontal

import android.view.View
import android.widget.TextView
import com.kek_feed.app.R
import com.talvelor.app.util.ViewBindingHolder
import com.talvelor.app.view.getColorHexFromAttr
import com.talvelor.app.view.setHtmlText

class LoadingErrorViewHolder : ViewBindingHolder(){
    val loadingView by bindView<View>(R.id.loadingView)
    val errorTextView by bindView<TextView>(R.id.errorTextView)


    override fun bindView(itemView: View) {
        super.bindView(itemView)
        errorTextView.setHtmlText(
            itemView.context.getString(
                R.string.cant_load_image,
                itemView.context.getColorHexFromAttr(R.attr.kekColorExtra)
            )
        )
    }

}
