/*
 * Renders IdentityQrScreen and wires its two failure callbacks to the NavHostController. Lack of
 * internet navigates to NoInternet, and a server-connection failure passes the callback's argument
 * into a NoConnectionToServer route.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import be.ralroren.vivesnow.ui.screens.menu.identityQr.IdentityQrScreen

internal class IdentityQrDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        IdentityQrScreen(
            navigateToNoInternet = { navController.navigate(NoInternet) },
            navigateToNoConnectionToServer = { navController.navigate(NoConnectionToServer(it)) }
        )
    }
}
