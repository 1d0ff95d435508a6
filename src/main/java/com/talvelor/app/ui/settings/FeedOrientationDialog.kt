/*
 * Lets the user pick a vertical or horizontal feed orientation. The dialog observes
 * prefs.feedOrientationLive and rebuilds its two-row Epoxy list on every emission, so the selected
 * row tracks the stored value. A row click goes through applyOrientation, which writes and logs
 * only a real change and then dismisses.
 */
package com.talvelor.app.ui.settings

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.airbnb.epoxy.EpoxyRecyclerView
import com.kek_feed.app.R
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.ui.base.BaseDialogFragment
import javax.inject.Inject

class FeedOrientationDialog : BaseDialogFragment() {

    @Inject lateinit var analytics: AnalyticsLogger

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return createDialog(prefs.uiTheme.styleRes).apply {
            setContentView(R.layout.dialog_select_feed_orientation)

            isCancelable = true
            setCanceledOnTouchOutside(true)

            with (prefs) {
                // this@apply is the Dialog being built. Observing with the fragment as owner ties
                // the updates to the fragment's lifecycle.
                feedOrientationLive.observe(this@FeedOrientationDialog, { setupViews(this@apply) })
            }
        }
    }

    private fun setupViews(dialog: Dialog) {
        with (dialog) {
            findViewById<View>(R.id.closeBtn).setOnClickListener { this@FeedOrientationDialog.dismissAllowingStateLoss() }
            findViewById<EpoxyRecyclerView>(R.id.orientationsList).withModels {
                // The value is read inside withModels so each rebuild marks the current one. A
                // null or unknown value leaves both rows unselected.
                val feedOrientation = prefs.feedOrientationLive.value

                SettingsFeedOrientationModel().apply {
                    setId("Vertical")
                    setText(getString(R.string.feed_vertical_title))
                    setSelected(feedOrientation == "vertical")
                    setShowDivider(true)
                    setClickListener { v ->
                        applyOrientation("vertical")
                        this@FeedOrientationDialog.dismissAllowingStateLoss()
                    }
                }.addTo(this)

                SettingsFeedOrientationModel().apply {
                    setId("Horizontal")
                    setText(getString(R.string.feed_horizontal_title))
                    setSelected(feedOrientation == "horizontal")
                    setShowDivider(false)
                    setClickListener { v ->
                        applyOrientation("horizontal")
                    }
                }.addTo(this)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun applyOrientation(orientation: String) {
        // Skipping an unchanged value avoids a redundant write and a duplicate analytics event.
        // For example, picking vertical while already vertical only dismisses.
        if (prefs.feedOrientation != orientation) {
            prefs.feedOrientation = orientation
            analytics.logFeedOrientationChanged(orientation)
        }
        dismissAllowingStateLoss()
    }
}
