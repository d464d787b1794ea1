package be.ralroren.vivesnow

import androidx.navigation.NavHostController

/**
 * Writes the key SettingsDestination reads, on the current entry's handle.
 */
class GeneralInfoSetRefreshSettingsTrue(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.currentBackStackEntry?.savedStateHandle?.set("refreshSettings", true)
    }
}
