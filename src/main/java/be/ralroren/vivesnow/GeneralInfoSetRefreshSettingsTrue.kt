package be.ralroren.vivesnow

import androidx.navigation.NavHostController

/**
 * Writes the key SettingsDestination reads, on the settings entry below this screen.
 */
class GeneralInfoSetRefreshSettingsTrue(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.previousBackStackEntry?.savedStateHandle?.set("refreshSettings", true)
    }
}
