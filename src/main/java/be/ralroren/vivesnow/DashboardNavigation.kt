package be.ralroren.vivesnow

import androidx.navigation.NavHostController

/**
 * Each call pushes another Dashboard entry. Earlier entries stay on the back stack.
 */
class DashboardNavigation(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Dashboard)
    }
}
