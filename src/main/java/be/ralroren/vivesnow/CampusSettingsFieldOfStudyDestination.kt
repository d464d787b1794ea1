/*
 * Renders CampusSettingsScreen as a destination's content and routes its callbacks through the
 * held NavHostController. The error callbacks push NoInternet, or NoConnectionToServer built from
 * the reported error.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import be.ralroren.vivesnow.ui.screens.menu.settings.Campus.CampusSettingsScreen

/**
 * The navigation host invokes this with an animation scope and a back stack entry, and neither
 * argument is read.
 */
class CampusSettingsFieldOfStudyDestination(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Unlike CampusSettingsDestination, navigateBack pushes FieldOfStudyINIT on top.
        // Campus settings stays on the back stack beneath it.
        CampusSettingsScreen(
            navigateToNoInternet = { navController.navigate(route = NoInternet) },
            navigateToNoConnectionToServer = { error -> navController.navigate(NoConnectionToServer(error)) },
            navigateBack = { navController.navigate(FieldOfStudyINIT) }
        )
    }
}
