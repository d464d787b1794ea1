/*
 * Replaces the top back stack entry with NoInternet by popping before navigating.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class OpenNoInternetAfterPop(private val navController: NavHostController) : () -> Unit {

    override operator fun invoke() {
        navController.popBackStack()
        navController.navigate(NoInternet)
    }

}
