package com.brinetec.util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/** Small key-value store on the app's default SharedPreferences. */
class TinyDB(context: Context) {
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /** The stored set, empty when unset; callers must not change it. */
    fun getStringSet(key: String): Set<String> = preferences.getStringSet(key, null) ?: emptySet()

    fun putStringSet(key: String, value: Set<String>) = preferences.edit().putStringSet(key, value).apply()

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()
}
