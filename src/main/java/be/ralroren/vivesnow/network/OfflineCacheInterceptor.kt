package be.ralroren.vivesnow.network

import android.content.Context
import be.ralroren.vivesnow.util.CheckerConnection
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * Online, the request goes to the server unchanged, so a list read after a change is fresh.
 * Without a connection, only a cached answer of at most a week old may be used.
 */
class OfflineCacheInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        if (CheckerConnection(context).hasInternetConnection()) {
            return chain.proceed(chain.request())
        }
        val offlineCache = CacheControl.Builder().onlyIfCached().maxStale(7, TimeUnit.DAYS).build()
        return chain.proceed(chain.request().newBuilder().cacheControl(offlineCache).build())
    }
}
