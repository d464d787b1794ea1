/*
 * Renders the current-studies screen for its navigation destination and wires all four of the
 * screen's navigation callbacks to the one controller held by this route. Each callback is a small
 * function object that is built anew on every composition.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import be.ralroren.vivesnow.ui.screens.menu.settings.studies.currentStudies.CurrentStudiesScreen

class CurrentStudiesRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Two callbacks handle connectivity failures, and the other two open further studies
        // screens.
        CurrentStudiesScreen(
            navigateToNoInternet = CurrentStudiesOpenNoInternet(navController),
            navigateToNoConnectionToServer = CurrentStudiesOpenNoConnection(navController),
            navigateToStudyProposals = CurrentStudiesOpenStudyProposals(navController),
            navigateToSearchStudies = CurrentStudiesOpenSearchStudies(navController)

        )
    }
}
