/*
 * Integer form of PrefLiveData, reading the watched key with getInt and the given default.
 */
package com.talvelor.app.util

import android.content.SharedPreferences

class IntPrefLiveData(
    prefs: SharedPreferences,
    key: String,
    defaultValue: Int
) : PrefLiveData<Int>(prefs, key, defaultValue) {

    override fun readValue(key: String, defaultValue: Int): Int {
        return prefs.getInt(key, defaultValue)
    }
}
