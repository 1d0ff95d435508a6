/*
 * The Application class sets the app up on each process start and does the heavy work only in the
 * main process. onCreate first runs the init extension. If the process name matches the package
 * name, it installs the security provider, builds the Dagger component and injects the lateinit
 * fields. It then records launch data, fetches remote config, initializes WorkManager with the
 * injected worker factory and applies the stored night mode. The injected fields are left unset in
 * every other process, so nothing outside that branch may touch them.
 */
package com.talvelor.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller
import com.talvelor.app.data.auth.AppPreferences
import com.talvelor.app.data.auth.RemoteConfigManager
import com.talvelor.app.di.AppComponentImpl
import com.talvelor.app.di.KekWorkerFactory
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

class KekApp : Application(), HasAndroidInjector {
   @Inject
   lateinit var androidInjector: DispatchingAndroidInjector<Any>

   @Inject
   lateinit var injectingWorkerFactory: KekWorkerFactory

   @Inject
   lateinit var preferencesManager: AppPreferences

   @Inject
   lateinit var remoteConfigManager: RemoteConfigManager

   // True when running in the process named after the package
   private val isMainProcess: Boolean
      get() {
         // From API 28 the process name can be read directly.
         if (Build.VERSION.SDK_INT >= 28) {
            return packageName == Application.getProcessName()
         } else {
            val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            var processName: String? = null

            // Older releases read the name by reflection through a hidden ActivityThread method.
            // Any exception falls back to scanning the running processes.
            try {
               val activityThread = Class.forName("android.app.ActivityThread")
               val declaredMethod: java.lang.reflect.Method
               if (Build.VERSION.SDK_INT >= 18) {
                  declaredMethod = activityThread.getDeclaredMethod("currentProcessName")
               } else {
                  declaredMethod = activityThread.getDeclaredMethod("currentPackageName")
               }

               processName = declaredMethod.invoke(null) as String
            } catch (e: Exception) {
               // Looks for the entry whose pid is this process. If none matches, processName stays
               // null and the check returns false.
               val myPid = Process.myPid()
               val iterator: Iterator<ActivityManager.RunningAppProcessInfo> = manager.runningAppProcesses.iterator()

               while (true) {
                  if (!iterator.hasNext()) {
                     break
                  }

                  val info = iterator.next()
                  if (myPid == info.pid) {
                     processName = info.processName
                     break
                  }
               }
            }

            return packageName == processName
         }
      }

   private fun installSecurityProvider() {
      ProviderInstaller.installIfNeededAsync(this, object : ProviderInstaller.ProviderInstallListener {
         override fun onProviderInstalled() {
         }

         // The install runs asynchronously. On failure the user gets a system notification built
         // from the error code.
         override fun onProviderInstallFailed(errorCode: Int, intent: Intent?) {
            GoogleApiAvailability.getInstance().showErrorNotification(this@KekApp, errorCode)
         }
      })
   }

   override fun androidInjector(): AndroidInjector<Any> {
      return androidInjector
   }

   protected override fun attachBaseContext(base: Context) {
      super.attachBaseContext(base)
      // This runs in attachBaseContext so that secondary dex files are loaded before onCreate
      // touches their classes.
      MultiDex.install(this)
   }

   override fun onCreate() {
      super.onCreate()
      this.init()
      if (this.isMainProcess) {
         installSecurityProvider()
         // This must come before any use of the injected fields below.
         AppComponentImpl.builder().create(this).inject(this)
         preferencesManager.saveAppInstallDate()
         preferencesManager.updateLaunchStats()
         remoteConfigManager.fetchConfig(this)
         val configBuilder: Configuration.Builder = Configuration.Builder()
         configBuilder.setWorkerFactory(injectingWorkerFactory)
         WorkManager.initialize(this, configBuilder.build())
         AppCompatDelegate.setDefaultNightMode(preferencesManager.uiTheme.nightMode)
      }
   }
}
