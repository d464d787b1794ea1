/*
 * Hosts the means-of-transportation screen and passes it three navigation callbacks built on the
 * controller held by this route.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import be.ralroren.vivesnow.ui.screens.menu.settings.transport.MeansOfTransportationScreen

class MeansOfTransportationRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Arguments are positional: no-internet, then no-connection with a message, then back.
        // Swapping the two no-argument callbacks would still compile.
        MeansOfTransportationScreen(
            MeansOfTransportationOpenNoInternet(navController),
            MeansOfTransportationOpenNoConnection(navController),
            MeansOfTransportationPopBack(navController)
        )
    }
}
