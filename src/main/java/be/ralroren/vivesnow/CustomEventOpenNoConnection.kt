/*
 * Navigates to NoConnectionToServer, passing the received message as its route argument on a new
 * back stack entry.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class CustomEventOpenNoConnection(private val navController: NavHostController): (String) -> Unit {
    override fun invoke(message: String) {
        navController.navigate(NoConnectionToServer(message))
    }
}
