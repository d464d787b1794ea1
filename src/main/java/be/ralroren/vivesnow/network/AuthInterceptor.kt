/*
 * Adds a bearer token read from preferences and a five-minute Cache-Control header to each
 * outgoing request, then passes it on down the OkHttp chain.
 */
package be.ralroren.vivesnow.network

import android.content.Context
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.util.PreferencesManager
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {

        // addHeader appends, so any Authorization already on the request stays; header replaces
        // Cache-Control. 5 * 60 gives max-age=300.
        val newRequest =
            chain
                .request()
                .newBuilder()
                .addHeader("Authorization", getJwtToken())
                .header(
                    "Cache-Control",
                    "public, max-age=" + 5 * 60,
                ).build()
        return chain.proceed(newRequest)
    }

    /**
     * The token is looked up again on every request.
     */
    private fun getJwtToken(): String {
        val preferencesManager = PreferencesManager()
        return "Bearer ${preferencesManager.getStringFromPreferences(
            context,
            context.getString(R.string.pref_jwt_without_bearer),
        )}"
    }
}
