package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import be.ralroren.vivesnow.ui.screens.menu.identityQr.IdentityQrScreen

internal class IdentityQrDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Inside onNoConnection, it is the lambda's own argument, which shadows the back stack
        // entry parameter.
        IdentityQrScreen(
            onNoInternet = { navController.navigate(NoInternet) },
            onNoConnection = { navController.navigate(NoConnectionToServer(it)) }
        )
    }
}
