/*
 * Callback that pushes GeneralInfo, whose refresh callback writes onto the settings entry left
 * below it.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class SettingsNavigateToGeneralInfo(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(route = GeneralInfo)
    }
}
