/*
 * Handles the broadcast sent after the user picks a share target. It increments the stored share
 * count and logs the share with the meme id, the source screen and the chosen app's package, which
 * is null when no component is reported.
 */
package com.talvelor.app.ui.feed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.data.auth.AppPreferences
import dagger.android.DaggerBroadcastReceiver
import javax.inject.Inject

class ChooseBroadcastReceiver : DaggerBroadcastReceiver() {

    @Inject
    lateinit var analytics: AnalyticsLogger

    @Inject
    lateinit var preferencesManager: AppPreferences

    override fun onReceive(context: Context, intent: Intent?) {
        // Dagger injection happens in the super call, so it must run before the injected fields
        // are read.
        super.onReceive(context, intent)
        if (intent != null && intent.extras?.isEmpty == false) {
            val targetPackage = (intent.extras?.get(Intent.EXTRA_CHOSEN_COMPONENT) as ComponentName?)?.packageName

            val memeId = intent.extras!!.getString("memeId")!!
            val source = intent.extras!!.getString("source")!!

            preferencesManager.memeSharesCount += 1
            analytics.logMemeShared(memeId, targetPackage, AnalyticsLogger.ScreenSource.valueOf(source))
        }
    }

}
