/*
 * Fetches the user's profile and details from the API and stores five fields as preferences. The
 * profile comes first, as its role forms the second request's argument. Any exception is logged
 * and swallowed, so callers see no failure, and a failed write keeps the earlier ones.
 */
package be.ralroren.vivesnow.util

import android.content.Context
import android.util.Log
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.network.VivesPlusApi

suspend fun saveApiData(context: Context) {
    try {
        val api = VivesPlusApi.vivesPlusApiService
        val profile = api.getProfile()
        // The role with an s appended is sent as the argument.
        val me = api.getMe("${profile.role}s")
        // Without a photo URL, an avatar URL built from both names is stored.
        val userPhoto = me.photoUrl
            ?: "https://avatar.iran.liara.run/username?username=${me.firstName}+${me.lastName}"

        PreferencesManager().writeStringToPreferences(
            context,
            context.getString(R.string.pref_role),
            profile.role
        )
        PreferencesManager().writeStringToPreferences(
            context,
            context.getString(R.string.pref_kul_number),
            profile.kulNumber
        )
        PreferencesManager().writeStringToPreferences(
            context,
            context.getString(R.string.pref_first_name),
            me.firstName
        )
        PreferencesManager().writeStringToPreferences(
            context,
            context.getString(R.string.pref_last_name),
            me.lastName
        )
        PreferencesManager().writeStringToPreferences(
            context,
            context.getString(R.string.pref_photo_url),
            userPhoto
        )
    } catch (e: Exception) {
        Log.e("Error", e.toString())
    }
}
