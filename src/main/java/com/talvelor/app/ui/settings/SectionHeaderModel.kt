package com.talvelor.app.ui.settings

import android.view.ViewParent
import com.kek_feed.app.R

/**
 * The concrete row of StringResModel, as Epoxy's processor would make it: a section title.
 */
class SectionHeaderModel : StringResModel() {

    fun titleRes(textResId: Int) = apply {
        onMutation()
        this.textResId = textResId
    }

    override fun getDefaultLayout() = R.layout.item_settings_title

    override fun createNewHolder(parent: ViewParent) = TitleHolder()
}
