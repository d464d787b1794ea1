/*
 * Renders CampusSettingsScreen as a navigation destination's content and binds its three callbacks
 * to the held NavHostController. The host invokes it with an animation scope and a back stack
 * entry, and neither of them is read.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import be.ralroren.vivesnow.ui.screens.menu.settings.Campus.CampusSettingsScreen

/**
 * Same callbacks as FieldOfStudyDestination. navigateBack pops this entry, returning to
 * the screen that opened campus settings.
 */
class CampusSettingsDestination(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable override
    fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Error routes are pushed on top of this entry, so popping them comes back here.
        CampusSettingsScreen(
            navigateToNoInternet = { navController.navigate(route = NoInternet) },
            navigateToNoConnectionToServer = { error -> navController.navigate(NoConnectionToServer(error)) },
            navigateBack = { navController.popBackStack() }
        )
    }
}
