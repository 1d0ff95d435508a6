/*
 * Confirmation dialog for removing a meme, built from a custom layout with a "don't show again"
 * checkbox. Both buttons dismiss the dialog first and then report to the target fragment through
 * onActivityResult under targetRequestCode. OK sends RESULT_OK with the checkbox state; cancel
 * sends RESULT_CANCELED with no intent.
 */
package com.talvelor.app.ui.gallery

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.CheckBox
import android.widget.TextView
import com.kek_feed.app.R
import com.talvelor.app.ui.base.BaseDialogFragment

class RemoveMemeDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = createDialog()

        // The no-title feature has to be requested before setContentView, or Android throws.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_gallery_remove_meme_confirmation)
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        isCancelable = true
        dialog.setCanceledOnTouchOutside(true)

        dialog.findViewById<TextView>(R.id.btn_ok).setOnClickListener {
            dismiss()
            val intent = Intent()
            intent.putExtra(
                "KEY_DONT_SHOW_AGAIN",
                dialog.findViewById<CheckBox>(R.id.dontShowAgainCheckBox).isChecked
            )
            // With no target fragment set, the result is dropped without error.
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        }
        dialog.findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            dismiss()
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_CANCELED, null)
        }

        return dialog
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
