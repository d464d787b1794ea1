/*
 * Navigates to FilterEvents, packaged as a no-argument callback for screens.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class OpenFilterEvents(private val navController: NavHostController) : () -> Unit {

    override operator fun invoke() {
        navController.navigate(FilterEvents)
    }

}
