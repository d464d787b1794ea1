/*
 * Callback that pushes the CurrentStudies route onto the held controller's back stack.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class SettingsNavigateToCurrentStudies(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(route = CurrentStudies)
    }
}
