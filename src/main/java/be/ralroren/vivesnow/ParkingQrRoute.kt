package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import be.ralroren.vivesnow.ui.screens.menu.parkingQr.ParkingQrScreen

/**
 * Route wrapper for the Parking QR screen.
 *
 * Mounts the `ParkingQrScreen` composable inside the navigation graph and
 * handles navigation to the error screens reported by the screen.
 */
class ParkingQrRoute(
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {


        // Both error callbacks push the error screen without popping, so back from it returns to
        // this QR screen.
        ParkingQrScreen(
            navigateToNoInternet = {navController.navigate(NoInternet)},
            navigateToNoConnectionToServer = { error -> navController.navigate(NoConnectionToServer(error)) },
        )
    }
}
