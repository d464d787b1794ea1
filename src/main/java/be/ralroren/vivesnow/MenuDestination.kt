/*
 * Renders MenuScreen and supplies each of its seven navigation callbacks as a function object
 * built around the same NavHostController. Five of them open menu sections, and two handle the
 * no-internet and no-server-connection cases.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import be.ralroren.vivesnow.ui.screens.menu.MenuScreen

internal class MenuDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Every callback object here is constructed again on each recomposition, since none is
        // wrapped in remember.
        MenuScreen(
            navigateToSearchColleagues = MenuOpenSearchColleagues(navController),
            navigateToListAbsences = MenuOpenListAbsences(navController),
            navigateToIdentityQr = MenuOpenIdentityQr(navController),
            navigateToLetsDine = MenuOpenLetsDine(navController),
            navigateToSettings = MenuOpenSettings(navController),
            navigateToNoInternet = NavigateToNoInternet(navController),
            navigateToNoConnectionToServer = NavigateToNoConnection(navController)
        )
    }
}
