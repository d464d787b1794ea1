package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import be.ralroren.vivesnow.ui.screens.menu.settings.Campus.CampusSettingsScreen

class CampusSettingsFieldOfStudyDestination(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Unlike CampusSettingsDestination, naarFieldOfStudyInit pushes FieldOfStudyINIT on top.
        // Campus settings stays on the back stack beneath it.
        CampusSettingsScreen(
            goToLogin = { navController.navigate(route = NoInternet) },
            goToNoConnectionToServer = { clazz -> navController.navigate(NoConnectionToServer(clazz)) },
            naarFieldOfStudyInit = { navController.navigate(FieldOfStudyINIT) }
        )
    }
}
