/*
 * Callback that opens the server-error route and passes on the message it is given as that route's
 * error.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class GeneralInfoNavigateToNoConnectionToServer(private val navController: NavHostController) : (String) -> Unit {
    override fun invoke(message: String) {
        navController.navigate(route = NoConnectionToServer(error = message))
    }
}
