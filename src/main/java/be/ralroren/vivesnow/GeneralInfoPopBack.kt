/*
 * Callback that pops the top entry off the held controller's back stack.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class GeneralInfoPopBack(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
