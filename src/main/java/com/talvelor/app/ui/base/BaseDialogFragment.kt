/*
 * Base dialog fragment that receives injected preferences and builds plain dialogs on its host
 * activity.
 */
package com.talvelor.app.ui.base

import android.app.Dialog
import androidx.annotation.StyleRes
import com.talvelor.app.data.auth.AppPreferences
import dagger.android.support.DaggerDialogFragment
import javax.inject.Inject

open class BaseDialogFragment : DaggerDialogFragment() {
    @Inject
    lateinit var prefs: AppPreferences

    protected fun createDialog(@StyleRes themeResId: Int? = null): Dialog {
        // A null theme takes the one-argument constructor; requireActivity throws if the fragment
        // is not attached.
        return if (themeResId == null) Dialog(requireActivity())
        else Dialog(requireActivity(), themeResId)
    }
}
