package be.ralroren.vivesnow

import androidx.navigation.NavHostController

/**
 * Writes to the current entry's handle; nothing happens when no entry exists.
 */
class SettingsSetRefreshDashboardTrue(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.currentBackStackEntry?.savedStateHandle?.set("refreshDashboard", true)
    }
}
