/*
 * Callback that pushes the NoInternet route onto the held controller's back stack.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class GeneralInfoNavigateToNoInternet(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(route = NoInternet)
    }
}
