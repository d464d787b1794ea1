package be.ralroren.vivesnow.util

import android.content.Context
import android.util.Log
import be.ralroren.vivesnow.network.VivesPlusApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

class CheckerApiConnection(private val context: Context) {

    /**
     * Any exception from the profile request counts as no connection, except a 401: the server
     * answered, and the LogoutInterceptor is already taking the user to login. A check cancelled
     * because its screen left (as for that login) gives no answer. The response itself is
     * ignored, only whether the server answered matters.
     */
    suspend fun hasApiConnection(): Boolean {
        return try {
            withContext(Dispatchers.IO) {
                // API call succeeded
                VivesPlusApi.vivesPlusApiService.getProfile()
                true
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Exception occurred during the API call: no connection, unless the server answered 401
            Log.e("CheckerApiConnection", "API connection check failed", e)
            e is HttpException && e.code() == 401
        }
    }
}
