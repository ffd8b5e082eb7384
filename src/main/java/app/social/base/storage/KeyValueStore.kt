/*
 * Wraps the private SharedPreferences file named "default". defaultMmkv builds a new wrapper on
 * every call, but all wrappers share that file.
 */
package app.social.base.storage

import android.content.Context
import android.content.SharedPreferences
import app.toolkit.core.util.AppContext

/** The app's key-value store, kept in SharedPreferences. */
class KeyValueStore private constructor(private val preferences: SharedPreferences) {
    fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    fun getString(key: String): String? = preferences.getString(key, null)

    /**
     * apply updates memory at once and disk in the background, so a getString right after already
     * sees the value.
     */
    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    companion object {
        @JvmStatic
        fun defaultMmkv() = KeyValueStore(AppContext.getContext().getSharedPreferences("default", Context.MODE_PRIVATE))
    }
}
