package com.talvelor.app.util

import android.content.SharedPreferences

/**
 * These factories return the base type, so callers depend only on PrefLiveData.
 */
fun SharedPreferences.booleanLiveData(key: String, defaultValue: Boolean): PrefLiveData<Boolean> =
    BooleanPrefLiveData(this, key, defaultValue)

fun SharedPreferences.intLiveData(key: String, defaultValue: Int): PrefLiveData<Int> =
    IntPrefLiveData(this, key, defaultValue)

fun SharedPreferences.stringLiveData(key: String, defaultValue: String?): PrefLiveData<String?> =
    StringPrefLiveData(this, key, defaultValue)
