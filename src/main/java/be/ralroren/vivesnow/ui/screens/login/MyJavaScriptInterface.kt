/*
 * Takes page HTML handed over by WebView JavaScript, cuts out the id_token value, and stores it in
 * preferences twice, with and without a "Bearer " prefix, before registering the push token on a
 * background coroutine. LoginViewModel.handleLogin polls for the bare copy before it continues.
 */
package be.ralroren.vivesnow.ui.screens.login

import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.services.FirebaseService
import be.ralroren.vivesnow.util.PreferencesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyJavaScriptInterface(private val context: Context) {
    @JavascriptInterface
    fun showHTML(html: String?) {
        Log.d("WebViewHTML", if (html == null) "HTML is null" else "HTML received")

        val index = html?.indexOf("id_token");

        // The offset 11 skips the 8 letters of id_token plus the three characters ":", so for
        // `"id_token":"abc"}` the token starts at abc.
        val token = html?.substring(index!! + 11)
        // Ends one before the first "}", dropping the closing quote: `abc"}` has "}" at 4, so 0 to
        // 3 gives abc.
        val jwt = token.toString().substring(0, token.toString().indexOf("}") - 1)
        Log.d("Token", "Token received")

        PreferencesManager().writeStringToPreferences(
            context,
            context.getString(R.string.pref_jwt),
            "Bearer $jwt"
        )
        PreferencesManager().writeStringToPreferences(
            context,
            context.getString(R.string.pref_jwt_without_bearer),
            jwt
        )
        // Register the push token in the background
        CoroutineScope(Dispatchers.IO).launch {
            FirebaseService.fetchAndRegisterToken(context)
        }

    }
}
