/*
 * Reads the OpenInBrowser route from the back-stack entry. In a one-time effect it asks the held
 * Context to view the route's URL, then pops the entry so the destination leaves no screen behind.
 */
package be.ralroren.vivesnow

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

internal class OpenInBrowserDestination(
    private val context: Context,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val browser: OpenInBrowser = backStackEntry.toRoute<OpenInBrowser>()

        // Hand the URL to an external app, then leave this screen-less destination.
        LaunchedEffect(Unit) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(browser.url)
                )
            )

            // Runs only after startActivity returns. The Unit key keeps recomposition from
            // relaunching the effect.
            navController.popBackStack()
        }
    }
}
