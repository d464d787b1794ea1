package be.ralroren.vivesnow.util

import android.content.Context
import android.util.Log
import be.ralroren.vivesnow.network.VivesPlusApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckerApiConnection(private val context: Context) {

    /**
     * Any exception from the profile request counts as no connection; the response itself is
     * ignored, only whether the call completed matters.
     */
    suspend fun hasApiConnection(): Boolean {
        return try {
            withContext(Dispatchers.IO) {
                // API call succeeded
                VivesPlusApi.vivesPlusApiService.getProfile()
                true
            }
        } catch (e: Exception) {
            // Exception occurred during the API call, connection failed
            Log.e("CheckerApiConnection", "API connection check failed", e)
            false
        }
    }
}
