package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import be.ralroren.vivesnow.ui.screens.menu.settings.fieldofstudy.FieldOfStudyScreen

/**
 * Composable content for a navigation destination. navigateBack pops this entry, so
 * control returns to whichever screen opened it instead of pushing a new one.
 */
class FieldOfStudyDestination(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        FieldOfStudyScreen(
            navigateToNoInternet = { navController.navigate(route = NoInternet) },
            navigateToNoConnectionToServer = { error -> navController.navigate(NoConnectionToServer(error)) },
            navigateBack = { navController.popBackStack() }
        )
    }
}
