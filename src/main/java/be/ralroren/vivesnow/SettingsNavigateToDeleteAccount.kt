/*
 * Callback that pushes the DeleteAccount route onto the held controller's back stack.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class SettingsNavigateToDeleteAccount(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(route = DeleteAccount)
    }
}
