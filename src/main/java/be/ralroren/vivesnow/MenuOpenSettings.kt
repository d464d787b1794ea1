/*
 * Menu callback that pushes the Settings route with default navigation options.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

internal class MenuOpenSettings(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Settings)
    }
}
