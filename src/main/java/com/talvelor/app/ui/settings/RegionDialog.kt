/*
 * Region picker dialog themed from prefs.uiTheme. Each regionLiveData emission reruns setupViews,
 * which wires only the close button to dismiss with state loss allowed.
 */
package com.talvelor.app.ui.settings

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.kek_feed.app.R
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.data.auth.RegionManager
import com.talvelor.app.ui.base.BaseDialogFragment
import javax.inject.Inject

class RegionDialog : BaseDialogFragment() {
    @Inject lateinit var regionManager: RegionManager
    @Inject lateinit var analytics: AnalyticsLogger

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return createDialog(prefs.uiTheme.styleRes).apply {
            setContentView(R.layout.dialog_select_region)

            isCancelable = true
            setCanceledOnTouchOutside(true)

            // The fragment is the lifecycle owner, so emissions stop once it is destroyed. An
            // already set value triggers the first setup.
            regionManager.regionLiveData.observe(this@RegionDialog, { setupViews(this) })
        }
    }

    private fun setupViews(dialog: Dialog) {
        with (dialog) {
            findViewById<View>(R.id.closeBtn).setOnClickListener { this@RegionDialog.dismissAllowingStateLoss() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
