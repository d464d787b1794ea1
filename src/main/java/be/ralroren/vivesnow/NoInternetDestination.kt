/*
 * Shows the no-internet screen; its retry action pops this entry so the screen underneath comes
 * back.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import be.ralroren.vivesnow.ui.screens.error.NoInternetScreen

@Composable
fun AnimatedContentScope.NoInternetDestination(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    // Retry pops instead of navigating, so no second copy of the earlier screen is pushed.
    NoInternetScreen(
        navigateToScreenRetry = {
            navController.popBackStack()
        }
    )
}
