/*
 * Shows a cancelable dialog styled by the stored theme, with one SettingsFeedOrientationModel row
 * per AppTheme value built through Epoxy. Tapping a row always dismisses the dialog. When the
 * theme differs from the stored one, it is saved to prefs, then either the night mode is switched
 * or the activity is recreated, and the change is logged to analytics.
 */
package com.talvelor.app.ui.settings

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import com.airbnb.epoxy.EpoxyRecyclerView
import com.kek_feed.app.R
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.data.AppTheme
import com.talvelor.app.ui.base.BaseDialogFragment
import javax.inject.Inject

class ThemeSelectionDialog : BaseDialogFragment() {

    @Inject
    lateinit var analytics: AnalyticsLogger

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activeTheme = prefs.uiTheme
        val dialog = createDialog(activeTheme.styleRes)
        dialog.setContentView(R.layout.dialog_select_theme)
        isCancelable = true
        dialog.setCanceledOnTouchOutside(true)

        setupViews(dialog)
        return dialog
    }

    private fun setupViews(dialog: Dialog) {
        dialog.findViewById<View>(R.id.closeBtn).setOnClickListener {
            dismiss()
        }
        val themesList = dialog.findViewById<EpoxyRecyclerView>(R.id.themesList)
        themesList.withModels {
            AppTheme.values().forEachIndexed { index, theme ->
                SettingsFeedOrientationModel()
                    .also {
                        // Ids come from the enum index, so each row keeps the same distinct id
                        // whenever the models are rebuilt.
                        it.setId("Theme_$index")
                    }
                    .also {
                        it.setText(getString(theme.titleRes))
                    }
                    .also { model ->
                        model.setSelected(prefs.uiTheme == theme)
                    }
                    .also { model ->
                        model.setShowDivider(index != AppTheme.values().lastIndex)
                    }
                    .also { model ->
                        val listener = View.OnClickListener {
                            dismiss()

                            // Reselecting the stored theme only closes the dialog, and nothing is
                            // saved, applied or logged.
                            if (prefs.uiTheme == theme) return@OnClickListener

                            prefs.uiTheme = theme

                            when {
                                // Setting a different default night mode lets AppCompat recreate
                                // the started activities itself. When the mode already matches,
                                // recreate is called directly so the new theme still takes effect.
                                AppCompatDelegate.getDefaultNightMode() != theme.nightMode -> {
                                    AppCompatDelegate.setDefaultNightMode(theme.nightMode)
                                }
                                else -> {
                                    activity?.recreate()
                                }
                            }

                            analytics.logThemeChanged(theme.name)
                        }
                        model.setClickListener(listener)

                        add(model)
                    }
            }
        }
    }

}
