/*
 * Shows the server-connection error screen, passing it the error carried in the
 * NoConnectionToServer route.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import be.ralroren.vivesnow.ui.screens.error.NoConnectionToServerScreen

@Composable
fun AnimatedContentScope.NoConnectionDestination(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    // toRoute rebuilds the route from this entry's arguments, so error is what the caller passed
    // to NoConnectionToServer(error).
    val args = backStackEntry.toRoute<NoConnectionToServer>()
    NoConnectionToServerScreen(error = args.error)
}
