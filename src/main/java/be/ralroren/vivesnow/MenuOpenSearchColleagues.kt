/*
 * Menu callback that pushes the SearchColleagues route onto the back stack, default options.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

internal class MenuOpenSearchColleagues(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(SearchColleagues)
    }
}
