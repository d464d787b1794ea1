/*
 * Builds the login screen and gives it three navigation callbacks that share one controller:
 * DashboardNavigation, a push of NoInternet, and LoginCampusInit. Only the campus callback clears
 * entries first. Each call creates fresh callback objects that hold only the controller.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import be.ralroren.vivesnow.ui.screens.login.LoginScreen

class LoginDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) = LoginScreen(
        navigateToDashboard = DashboardNavigation(navController = navController),
        navigateToNoInternet = LoginNoInternet(navController = navController),
        navigateToCampusSelection = LoginCampusInit(navController = navController)
    )
}
