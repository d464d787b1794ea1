/*
 * Menu callback that pushes the ListAbsence route with default navigation options.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

internal class MenuOpenListAbsences(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(ListAbsence)
    }
}
