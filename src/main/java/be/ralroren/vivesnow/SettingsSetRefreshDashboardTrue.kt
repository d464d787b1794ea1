package be.ralroren.vivesnow

import androidx.navigation.NavHostController

/**
 * Writes to the previous entry's handle, the dashboard's when settings were opened from it; nothing
 * happens when no entry exists.
 */
class SettingsSetRefreshDashboardTrue(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.previousBackStackEntry?.savedStateHandle?.set("refreshDashboard", true)
    }
}
