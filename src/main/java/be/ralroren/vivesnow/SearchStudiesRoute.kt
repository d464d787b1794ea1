/*
 * Displays the search-studies screen for its destination, supplying two failure callbacks built on
 * the shared controller.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import be.ralroren.vivesnow.ui.screens.menu.settings.studies.searchStudies.SearchStudiesScreen

class SearchStudiesRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // No back or forward callback is passed here; the screen receives only connectivity error
        // handlers.
        SearchStudiesScreen(
            navigateToNoInternet = SearchStudiesOpenNoInternet(navController),
            navigateToNoConnectionToServer = SearchStudiesOpenNoConnection(navController)
        )
    }
}
