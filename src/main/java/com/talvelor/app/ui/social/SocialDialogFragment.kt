/*
 * Displays one social channel invitation built from the SocialDialogData that newInstance() stores
 * in the arguments. onCreateDialog picks a layout for the target, fills or hides the title and
 * description, and wires two buttons. Both buttons mark the id as shown in prefs, log to analytics
 * and dismiss; Join also opens the channel URL. The controller reads that prefs mark to avoid
 * showing the dialog again.
 */
package com.talvelor.app.ui.social

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.kek_feed.app.R
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.data.SocialDialogData
import com.talvelor.app.ui.base.BaseDialogFragment

class SocialDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * Data passed through arguments survives fragment recreation, unlike constructor
         * parameters.
         */
        fun newInstance(data: SocialDialogData): SocialDialogFragment {
            val fragment = SocialDialogFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("data", data)
            }
            return fragment
        }
    }

    /**
     * Not assigned in this class; it must be set before either button is tapped, otherwise reading
     * it throws.
     */
    lateinit var analytics: AnalyticsLogger

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws a NullPointerException if the fragment was not created through newInstance().
        val data = requireArguments().getParcelable<SocialDialogData>("data")!!
        // Any other target throws, so a new target needs a matching layout here.
        val layoutId = when(data.target) {
            SocialDialogData.SocialDialogTarget.INSTAGRAM -> R.layout.dialog_social_instagram
            SocialDialogData.SocialDialogTarget.VIBER -> R.layout.dialog_social_viber
            SocialDialogData.SocialDialogTarget.TELEGRAM -> R.layout.dialog_social_telegram
            else -> throw IllegalArgumentException("Unsupported channel ${data.target}")
        }
        return createDialog().apply {
            // requestFeature must run before setContentView, or Android throws.
            window!!.requestFeature(Window.FEATURE_NO_TITLE)
            setContentView(layoutId)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Back press and outside taps are blocked, so the dialog closes only through the two
            // buttons, and each of them records the answer.
            isCancelable = false
            setCanceledOnTouchOutside(false)
            val titleView = findViewById<TextView>(R.id.tv_title)
            // An empty text hides its view rather than leaving a blank gap.
            if (data.primaryText.isNotEmpty()) {
                titleView.text = data.primaryText
            } else {
                titleView.visibility = View.GONE
            }
            val descriptionView = findViewById<TextView>(R.id.tv_description)
            if (data.secondaryText.isNotEmpty()) {
                descriptionView.text = data.secondaryText
            } else {
                descriptionView.visibility = View.GONE
            }
            findViewById<TextView>(R.id.btn_join).setOnClickListener {
                // Marked before leaving so the controller's prefs check keeps this id from showing
                // again.
                prefs.setDialogShown(data.id)
                analytics.logSocialDialogJoin(data.id)
                dismiss()
                // The dialog is dismissed first; if no app handles the URL, the tap only closes
                // it.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.channelUrl)))
                } catch (e: ActivityNotFoundException) {

                }
            }
            findViewById<TextView>(R.id.btn_skip).setOnClickListener {
                prefs.setDialogShown(data.id)
                analytics.logSocialDialogSkip(data.id)
                dismiss()
            }
        }
    }
}
