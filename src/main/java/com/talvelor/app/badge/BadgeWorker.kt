/*
 * A WorkManager worker that raises the launcher icon's badge count on each run and saves the new
 * count for the next run.
 */
package com.talvelor.app.badge

import android.content.Context
import android.content.SharedPreferences
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.Random
import me.leolin.shortcutbadger.ShortcutBadger

public class BadgeWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
   private val context: Context

   public override fun doWork(): ListenableWorker.Result {
      val sharedPreferences: SharedPreferences = context.getSharedPreferences("BADGE_PREFERENCES", 0)
      val random: Random = Random()
      val extraIncrement: Int = random.nextInt(4)
      val storedValue: Int = sharedPreferences.getInt("BADGE_VALUE_KEY", 0)
      val baseIncrement: Int = 3
      // Each run adds 3 plus a random 0 to 3; for example, a stored 5 with an extra 2 gives 10.
      // Nothing in this worker resets the count.
      val badgeValue: Int = baseIncrement + extraIncrement + storedValue
      sharedPreferences.edit().putInt("BADGE_VALUE_KEY", badgeValue).apply()
      ShortcutBadger.applyCount(this.context, badgeValue)
      // The worker always reports success, so WorkManager does not retry it.
      val result: ListenableWorker.Result = ListenableWorker.Result.success()
      return result
   }

   init {
      this.context = context
   }
}
