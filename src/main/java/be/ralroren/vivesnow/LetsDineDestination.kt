/*
 * Shows the LetsDine screen and passes it three callbacks that share one NavHostController. One
 * pushes the no-internet route, one is handed in as the restaurant web-view navigation, and one
 * opens the server-error route with a message.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import be.ralroren.vivesnow.ui.screens.menu.letsDine.LetsDineScreen

class LetsDineDestination(private val navController: NavHostController) {

        @Composable
        operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
            LetsDineScreen(
                navigateToNoInternet = LetsDineNavigateToNoInternet(navController = navController),
                navigateToRestaurantWebView = LetsDineOpenWebview(navController = navController),
                navigateToNoConnectionToServer = LetsDineNavigateToNoConnection(navController = navController)
            )
        }

}
