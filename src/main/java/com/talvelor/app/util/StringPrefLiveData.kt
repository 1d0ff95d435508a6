/*
 * Nullable string form of PrefLiveData, reading the key with getString, so a missing key yields
 * the given default, which may itself be null.
 */
package com.talvelor.app.util

import android.content.SharedPreferences

class StringPrefLiveData(
    prefs: SharedPreferences,
    key: String,
    defaultValue: String?
) : PrefLiveData<String?>(prefs, key, defaultValue) {

    override fun readValue(key: String, defaultValue: String?): String? {
        return prefs.getString(key, defaultValue)
    }
}
