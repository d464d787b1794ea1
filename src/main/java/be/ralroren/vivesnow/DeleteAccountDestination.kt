/*
 * Builds the delete-account screen and gives it three navigation callbacks bound to one
 * controller. On success it returns to Dashboard, it pushes NoInternet, or it pushes
 * NoConnectionToServer with a message. Each call creates fresh callback objects that hold only the
 * controller.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import be.ralroren.vivesnow.ui.screens.menu.settings.DeleteAccount.DeleteAccountScreen

class DeleteAccountDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) = DeleteAccountScreen(
        onAccountDeleted = DeleteAccountBack(navController = navController),
        navigateToNoInternet = DeleteAccountNoInternet(navController = navController),
        navigateToNoConnectionToServer = DeleteAccountError(navController = navController)
    )
}
