/*
 * Shows the general-info screen and passes it four callbacks, each built on the same
 * NavHostController. The screen uses them to open the no-internet or server-error routes, to pop
 * itself off the stack, or to set a refresh flag on the settings entry below it.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import be.ralroren.vivesnow.ui.screens.menu.settings.GeneralInfo.GeneralInfoScreen

class GeneralInfoDestination(private val navController: NavHostController) {

        @Composable
        operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

            // Each callback is a small function object, so the screen depends only on plain
            // function types and never sees the controller.
            GeneralInfoScreen(
                navigateToNoInternet = GeneralInfoNavigateToNoInternet(navController),
                onRefresh = GeneralInfoSetRefreshSettingsTrue(navController),
                navigateBack = GeneralInfoPopBack(navController),
                navigateToNoConnectionToServer = GeneralInfoNavigateToNoConnectionToServer(navController)
            )
        }

}
