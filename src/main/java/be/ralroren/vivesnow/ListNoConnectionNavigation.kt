/*
 * Navigates to NoConnectionToServer, passing the given message as its error argument.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class ListNoConnectionNavigation(
    private val navController: NavHostController
): Function1<String, Unit> {

    override fun invoke(message: String) {
        navController.navigate(NoConnectionToServer(error = message))
    }

}
