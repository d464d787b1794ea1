/*
 * Navigates to NoConnectionToServer with the given message, the same way
 * CustomEventOpenNoConnection does.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class DeleteAccountError(private val navController: NavHostController): (String) -> Unit {
    override fun invoke(message: String) {
        navController.navigate(NoConnectionToServer(message))
    }
}
