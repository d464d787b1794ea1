/*
 * Adds an Accept-Language header, taken from the default locale, to each request passing through
 * an OkHttp chain.
 */
package be.ralroren.vivesnow.network.APIModels

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.Locale

class LanguageInterceptor(private val context: Context) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // Read on every call, so a changed default locale applies to the next request, for example
        // nl-BE.
        val language = Locale.getDefault().toLanguageTag()
        request = request.newBuilder()
                .addHeader("Accept-Language", language)
                .build()

        return chain.proceed(request)
    }
}
