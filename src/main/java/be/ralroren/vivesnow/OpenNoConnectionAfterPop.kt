/*
 * Swaps the current screen for NoConnectionToServer, passing the given message on as its error.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class OpenNoConnectionAfterPop(private val navController: NavHostController) : (String) -> Unit {

    override operator fun invoke(message: String) {
        // Popping first means back from the error screen skips the failed one.
        navController.popBackStack()
        navController.navigate(
            NoConnectionToServer(
                error = message
            )
        )
    }

}
