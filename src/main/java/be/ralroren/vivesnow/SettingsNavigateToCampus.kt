/*
 * Callback that pushes the Campus route onto the held controller's back stack.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class SettingsNavigateToCampus(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(route = Campus)
    }
}
