package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import be.ralroren.vivesnow.ui.screens.menu.identityQr.IdentityQrScreen

internal class IdentityQrDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Inside navigateToNoConnectionToServer, it is the lambda's own argument, which shadows the back stack
        // entry parameter.
        IdentityQrScreen(
            navigateToNoInternet = { navController.navigate(NoInternet) },
            navigateToNoConnectionToServer = { navController.navigate(NoConnectionToServer(it)) }
        )
    }
}
