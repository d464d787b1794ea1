/*
 * Navigates to the NoInternet destination on the given controller, with no arguments.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class ListNoInternetNavigation(
    private val navController: NavHostController
): Function0<Unit> {

    override fun invoke() {
        navController.navigate(NoInternet)
    }

}
