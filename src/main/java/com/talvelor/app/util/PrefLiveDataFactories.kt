/*
 * Builds the typed PrefLiveData subclasses while exposing only the base type, so callers get
 * PrefLiveData of Boolean, Int or nullable String.
 */
package com.talvelor.app.util

import android.content.SharedPreferences

fun booleanLiveData(prefs: SharedPreferences, key: String, defaultValue: Boolean): PrefLiveData<Boolean> =
    BooleanPrefLiveData(prefs, key, defaultValue)

fun intLiveData(prefs: SharedPreferences, key: String, defaultValue: Int): PrefLiveData<Int> =
    IntPrefLiveData(prefs, key, defaultValue)

fun stringLiveData(prefs: SharedPreferences, key: String, defaultValue: String?): PrefLiveData<String?> =
    StringPrefLiveData(prefs, key, defaultValue)
