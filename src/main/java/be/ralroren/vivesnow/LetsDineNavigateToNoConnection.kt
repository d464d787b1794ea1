/*
 * Function object that turns a String message into navigation to a NoConnectionToServer route on
 * the held controller.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

internal class LetsDineNavigateToNoConnection(
    private val navController: NavHostController
) : (String) -> Unit {

    override fun invoke(message: String) {
        navController.navigate(NoConnectionToServer(message))
    }
}
