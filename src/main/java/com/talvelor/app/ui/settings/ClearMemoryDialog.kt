/*
 * Confirms a disk-cache clear. OK and Cancel each dismiss the dialog, pass RESULT_OK or
 * RESULT_CANCELED to the target fragment under its request code, and log the choice.
 * SettingsFragment acts only on RESULT_OK.
 */
package com.talvelor.app.ui.settings

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.kek_feed.app.R
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.ui.base.BaseDialogFragment
import javax.inject.Inject

class ClearMemoryDialog : BaseDialogFragment() {
	@Inject lateinit var analytics: AnalyticsLogger

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		return createDialog().apply {
			// The title feature must be requested before setContentView adds content, or the
			// window throws.
			window!!.requestFeature(Window.FEATURE_NO_TITLE)
			setContentView(R.layout.dialog_clear_memory)

			// A transparent window background leaves only the inflated layout visible.
			window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

			isCancelable = true
			setCanceledOnTouchOutside(true)

			findViewById<TextView>(R.id.btn_ok).setOnClickListener {
				this@ClearMemoryDialog.dismiss()
				// When no target fragment was set, this call is skipped and only dismissal and
				// logging happen.
				targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
				analytics.logClearCacheProceed(true)
			}
			findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
				this@ClearMemoryDialog.dismiss()
				targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_CANCELED, null)
				analytics.logClearCacheProceed(false)
			}
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()

	}
}
