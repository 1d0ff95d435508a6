/*
 * Boolean form of PrefLiveData, reading the watched key with getBoolean and falling back to the
 * given default.
 */
package com.talvelor.app.util

import android.content.SharedPreferences

class BooleanPrefLiveData(
    prefs: SharedPreferences,
    key: String,
    defaultValue: Boolean
) : PrefLiveData<Boolean>(prefs, key, defaultValue) {

    override fun readValue(key: String, defaultValue: Boolean): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }
}
