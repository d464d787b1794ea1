/*
 * Sends the device's push token to the backend's Android notification endpoint, using the JWT
 * stored in preferences, and saves the token locally once the backend accepts it. FirebaseService
 * compares against that saved token to decide whether a new registration is needed.
 */
package be.ralroren.vivesnow.repository

import android.content.Context
import android.util.Log
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.util.PreferencesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class NotificationRepository(
    private val preferences: PreferencesManager = PreferencesManager(),
    private val httpClient: OkHttpClient = OkHttpClient()
) {
    /**
     * Runs on the IO dispatcher because execute() blocks. Returns false without sending anything
     * when no JWT is stored, and also returns false on a non-2xx response or on any thrown
     * exception.
     */
    suspend fun registerDeviceToken(context: Context, token: String): Boolean = withContext(Dispatchers.IO) {
        val jwt = preferences.getStringFromPreferences(context, context.getString(R.string.pref_jwt))

        if (jwt.isNullOrEmpty()) {
            Log.w("NotificationRepository", "Geen JWT beschikbaar, registratie overgeslagen")
            return@withContext false
        }

        // The body has a single field, for example {"deviceToken":"abc123"}.
        val json = JSONObject().apply { put("deviceToken", token) }.toString()

        val request = Request.Builder()
            .url(be.ralroren.vivesnow.BuildConfig.VIVESPLUS_BASE_LINK + "api/notifications/android")
            .addHeader("Authorization", jwt)
            .post(json.toRequestBody("application/json".toMediaTypeOrNull()))
            .build()

        try {
            httpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    // This is written only on success, so a failed attempt keeps the previous
                    // value and the next comparison in FirebaseService tries again.
                    preferences.writeStringToPreferences(context, "registered_fcm_token", token)
                    Log.d("NotificationRepository", "Token registered successfully")
                    true
                } else {
                    Log.e("NotificationRepository", "Registration failed: ${response.code}")
                    false
                }
            }
        } catch (e: Exception) {
            Log.e("NotificationRepository", "Registration exception", e)
            false
        }
    }
}
