package be.ralroren.vivesnow.util

import android.content.Context

/**
 * One preferences file for the whole app, so every Context (activity, service, interceptor)
 * reads and writes the same values. A key that was never written reads as null.
 */
class PreferencesManager {
    private fun preferences(context: Context) =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun getStringFromPreferences(context: Context, key: String): String? =
        preferences(context).getString(key, null)

    fun writeStringToPreferences(context: Context, key: String, value: String?) {
        preferences(context).edit().putString(key, value).apply()
    }

    fun getIntFromPreferences(context: Context, key: String): Int? =
        preferences(context).let { if (it.contains(key)) it.getInt(key, 0) else null }

    fun writeIntToPreferences(context: Context, key: String, value: Int) {
        preferences(context).edit().putInt(key, value).apply()
    }

    fun getBoolFromPreferences(context: Context, key: String): Boolean? =
        preferences(context).let { if (it.contains(key)) it.getBoolean(key, false) else null }

    fun writeBoolToPreferences(context: Context, key: String, value: Boolean) {
        preferences(context).edit().putBoolean(key, value).apply()
    }

    companion object {
        const val PREFERENCES_NAME = "vivesnow_preferences"
    }
}
