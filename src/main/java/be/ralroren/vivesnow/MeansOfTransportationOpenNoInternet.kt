/*
 * When called, navigates the shared controller to the no-internet destination and takes no input.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class MeansOfTransportationOpenNoInternet(private val navController: NavHostController) : () -> Unit {

    override fun invoke() {
        navController.navigate(NoInternet)
    }
}
