package com.talvelor.app.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talvelor.app.data.auth.AppPreferences
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

open class ThemedActivity : AppCompatActivity(), HasAndroidInjector {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    @Inject
    lateinit var prefs: AppPreferences

    /**
     * Lets fragments attached to this activity be injected through it.
     */
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to happen first so the stored theme can be applied before the views are created
        AndroidInjection.inject(this)
        // Called before super.onCreate so the decor and any restored fragments are built with the
        // stored theme, not the manifest one.
        setTheme(prefs.uiTheme.styleRes)
        super.onCreate(savedInstanceState)
    }
}
