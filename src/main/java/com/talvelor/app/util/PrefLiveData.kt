/*
 * Base LiveData that mirrors one SharedPreferences key. While it has active observers, it holds
 * the current value and listens for changes to that key. Subclasses supply how the value is read.
 */
package com.talvelor.app.util

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

abstract class PrefLiveData<T>(
    val prefs: SharedPreferences,
    val key: String,
    val defaultValue: T
) : LiveData<T>() {

    /**
     * Changes to any other key are ignored.
     */
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, updatedKey ->
        if (updatedKey == key) {
            value = readValue(updatedKey, defaultValue)
        }
    }

    abstract fun readValue(key: String, defaultValue: T): T

    override fun onActive() {
        super.onActive()
        // The value is read again on every activation, because changes made while inactive were
        // not heard.
        value = readValue(key, defaultValue)
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
        super.onInactive()
    }
}
