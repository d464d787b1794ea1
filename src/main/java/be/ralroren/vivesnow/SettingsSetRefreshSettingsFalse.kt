/*
 * Writes false to refreshSettings on the current entry, which SettingsDestination reads while
 * settings is on top. If there is no entry, it does nothing.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class SettingsSetRefreshSettingsFalse(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.currentBackStackEntry?.savedStateHandle?.set("refreshSettings", false)
    }
}
