package com.jalvanor.core.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value storage on SharedPreferences; the Application calls init before any screen reads it.
 * An absent key reads as "", 0 or false.
 */
object SPUtils {
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("xlxk", Context.MODE_PRIVATE)
    }

    fun encode(key: String, value: Any?) {
        // A value of no stored kind (null) removes the key.
        val editor = preferences.edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.remove(key)
        }
        editor.apply()
    }

    fun decodeString(key: String): String? = preferences.getString(key, "")

    fun decodeInt(key: String): Int? = preferences.getInt(key, 0)

    fun decodeBoolean(key: String): Boolean? = preferences.getBoolean(key, false)
}
