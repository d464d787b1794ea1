package be.ralroren.vivesnow

import androidx.navigation.NavHostController

/**
 * Opens Dashboard on an emptied back stack, so Back from the dashboard leaves the app instead of
 * returning to login.
 */
class DashboardNavigation(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Dashboard) { popUpTo(navController.graph.id) { inclusive = true } }
    }
}
