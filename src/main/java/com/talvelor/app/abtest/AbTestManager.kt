/*
 * Assigns A/B test variants and keeps them in a private preferences file. The constructor runs
 * initialize, which gives each test a weighted random variant once, marks the first launch as over
 * and prunes unknown keys. getStoredVariant reads a choice back and dumpPreferences lists all of
 * them. A test flagged first-launch-only gets a variant only during the first launch.
 */
package com.talvelor.app.abtest

import android.content.Context
import android.content.SharedPreferences
import com.talvelor.app.abtest.util.RolloutBucket
import com.talvelor.app.abtest.util.RolloutToggle
import com.talvelor.app.abtest.util.ThemeOption
import java.util.Random

public class AbTestManager(private val context: Context) {
   private val abPreferences: SharedPreferences
   public val seed: Long
      get() {
         // -1 marks a missing seed. A new seed is drawn from 0 up to but not including 1000000000
         // and stored, so later reads return the same value.
         var storedSeed: Long = abPreferences.getLong("ab_test_seed", -1L)
         if (storedSeed == -1L) {
            storedSeed = kotlin.random.Random.nextLong(0L, 1000000000L)
            abPreferences.edit().putLong("ab_test_seed", storedSeed).apply()
         }

         return storedSeed
      }


   init {
      this.abPreferences = context.getSharedPreferences("ab_test_preferences", Context.MODE_PRIVATE)
      this.initialize()
   }

   private fun initialize() {
      this.assignVariant<RolloutBucket>("crg1", false, RolloutBucket::class.java, RolloutBucket.values())
      // Variants must be assigned before the isFirstLaunch flag is cleared below; otherwise
      // first-launch-only tests would never get one.
      this.assignVariant<ThemeOption>("t1", true, ThemeOption::class.java, ThemeOption.values())
      this.assignVariant<RolloutToggle>("exp1", true, RolloutToggle::class.java, RolloutToggle.values())
      if (abPreferences.getBoolean("isFirstLaunch", true)) {
         abPreferences.edit().putBoolean("isFirstLaunch", false).apply()
      }

      // Deletes every stored key that is not in this list.
      this.removeStaleKeys(listOf("crg1", "t1", "exp1", "isFirstLaunch", "ab_test_seed"))
   }

   // Picks a weighted random variant and stores its value, unless one is already stored
   private fun <T> assignVariant(key: String, firstLaunchOnly: Boolean, enumClass: Class<T>, enumValues: Array<T>)
         where T : Enum<T>, T : AbTestVariant {
      // An existing assignment is never replaced, so a user keeps the same variant.
      if (this.getStoredVariant<T>(key, enumClass) != null) {
         return
      }

      if (firstLaunchOnly && !abPreferences.getBoolean("isFirstLaunch", true)) {
         return
      }

      var totalWeight: Int = 0

      for (variant in enumValues) {
         totalWeight += variant.weight
      }

      // The weights must sum to more than zero, or nextInt throws. With weights 1 and 3 the total
      // is 4: a roll of 0 picks the first variant and rolls 1 to 3 pick the second.
      val roll: Int = Random().nextInt(totalWeight)
      var selected: T? = null
      var cumulativeWeight: Int = 0

      for (variant in enumValues) {
         cumulativeWeight += variant.weight
         if (roll < cumulativeWeight) {
            selected = variant
            break
         }
      }

      if (selected != null) {
         abPreferences.edit().putInt(key, selected.value).apply()
      }
   }

   private fun removeStaleKeys(validKeys: List<String>) {
      val keys: Set<String> = abPreferences.all.keys
      val staleKeys: ArrayList<String> = ArrayList()

      for (key in keys) {
         if (!validKeys.contains(key)) {
            staleKeys.add(key)
         }
      }

      if (!staleKeys.isEmpty()) {
         val editor: SharedPreferences.Editor = abPreferences.edit()
         val iterator: Iterator<String> = staleKeys.iterator()

         while (iterator.hasNext()) {
            editor.remove(iterator.next())
         }

         editor.apply()
      }
   }

   public fun dumpPreferences(): String {
      val all: Map<String, *> = abPreferences.all
      val filtered: LinkedHashMap<String, Any?> = LinkedHashMap()

      for (entry in all.entries) {
         // The flag and seed keys are left out. Each remaining entry becomes a key,value line, the
         // lines are joined with newlines, and the result is an empty string if nothing is left.
         if (entry.key != "isFirstLaunch" && entry.key != "ab_test_seed") {
            filtered.put(entry.key, entry.value)
         }
      }

      val lines: ArrayList<String> = ArrayList(filtered.size)

      for (entry in filtered.entries) {
         lines.add("${entry.key},${entry.value}")
      }

      return lines.joinToString("\n")
   }

   public fun <T : Enum<T>> getStoredVariant(abTestName: String, clazz: Class<T>): T? {
      // The stored int is used as a position in the enum's declaration order. -1 means the test
      // has no assignment yet.
      val index: Int = abPreferences.getInt(abTestName, -1)
      val variant: T?
      if (index == -1) {
         variant = null
      } else {
         val enumConstants: Array<T> = clazz.enumConstants!!
         variant = enumConstants[index]
      }

      return variant
   }
}
