package be.ralroren.vivesnow.network

import android.content.Context

import androidx.navigation.NavController

import be.ralroren.vivesnow.network.APIModels.LanguageInterceptor

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.File

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * addLast keeps the reflective Kotlin adapter as the fallback, so adapters registered before it
 * take precedence. Both Retrofit builders share this instance.
 */
val moshi = Moshi.Builder()
    .addLast(KotlinJsonAdapterFactory())
    .build()

fun createCache(context: Context): Cache {
    // 10 * 1024 * 1024 = 10,485,760 bytes.
    val cacheSize = 10L * 1024 * 1024
    val cacheDir = File(context.cacheDir, "http_cache")
    return Cache(cacheDir, cacheSize)
}

fun createRetrofit(context: Context, navController: NavController): Retrofit {
    // Retrofit rejects a base URL without a trailing slash.
    val apiUrl = be.ralroren.vivesnow.BuildConfig.VIVESPLUS_BASE_LINK + "api/"

    val cache = createCache(context)

    // Application interceptors see requests in the order added and responses in reverse. The
    // network interceptor runs only when a request reaches the network, not on a cache hit.
    val client = OkHttpClient.Builder()
        .cache(cache)
        .addInterceptor(AuthInterceptor(context))
        .addInterceptor(LanguageInterceptor(context))
        .addInterceptor(LogoutInterceptor(context, navController))
        .addNetworkInterceptor(OfflineCacheInterceptor(context))
        .build()

    return Retrofit.Builder()
        .baseUrl(apiUrl)
        .client(client)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
}

/**
 * No client is set here, so these calls go through a default OkHttpClient without the cache or
 * interceptors above.
 */
fun createIRailRetrofit(): Retrofit {
    val apiUrl = be.ralroren.vivesnow.BuildConfig.IRAIL_BASE_LINK

    return Retrofit.Builder()
        .baseUrl(apiUrl)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
}
