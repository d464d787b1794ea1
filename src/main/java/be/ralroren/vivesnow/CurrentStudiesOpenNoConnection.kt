/*
 * Navigates to the no-connection-to-server screen, passing the received message along as the
 * route's argument.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class CurrentStudiesOpenNoConnection(private val navController: NavHostController) : (String) -> Unit {

    override fun invoke(message: String) {
        navController.navigate(NoConnectionToServer(message))
    }

}
