/*
 * Passes every response through unchanged, but on HTTP 401 also sends the app to Login and clears
 * the back stack.
 */
package be.ralroren.vivesnow.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.navigation.NavController
import be.ralroren.vivesnow.Login
import okhttp3.Interceptor
import okhttp3.Response

class LogoutInterceptor(context: Context, navController: NavController) :
    Interceptor {
    private val context: Context
    private val navController: NavController

    init {
        this.context = context
        this.navController = navController
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        val response: Response = chain.proceed(chain.request())
        if (response.code == 401) {
            // Navigation is posted to the main looper, and the 401 response returns without
            // waiting for it.
            Handler(Looper.getMainLooper()).post {
                navController.navigate(Login) {
                    // Popping inclusively up to the graph's id removes every destination, so Back
                    // cannot leave Login.
                    popUpTo(navController.graph.id) {
                        inclusive = true
                    }
                }
            }
        }

        return response
    }
}
