package be.ralroren.vivesnow.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class CheckerConnection(private val context: Context) {

    /**
     * True when the active network offers internet; it says nothing about whether the backend
     * answers (that is CheckerApiConnection).
     */
    fun hasInternetConnection(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
