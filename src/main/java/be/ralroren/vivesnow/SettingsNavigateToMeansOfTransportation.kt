/*
 * Callback that pushes the MeansOfTransportation route onto the held controller's back stack.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class SettingsNavigateToMeansOfTransportation(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(route = MeansOfTransportation)
    }
}
