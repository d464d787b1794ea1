package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import be.ralroren.vivesnow.ui.screens.menu.settings.fieldofstudy.FieldOfStudyScreen

class FieldOfStudyDashboardDestination(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        FieldOfStudyScreen(
            navigateToNoInternet = { navController.navigate(route = NoInternet) },
            navigateToNoConnectionToServer = { error -> navController.navigate(NoConnectionToServer(error)) },
            navigateBack = {
                navController.navigate(route = Dashboard) {
                    // Removes every entry of the graph (the start destination may already be
                    // gone), leaving Dashboard alone on the back stack, so Back cannot return here.
                    popUpTo(navController.graph.id) { inclusive = true }
                }
            }
        )
    }
}
