package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import be.ralroren.vivesnow.ui.screens.dashboard.DashboardScreen

class DashboardRoute(
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        navBackResult: NavBackStackEntry,
    ) {
        // Refresh when returning from an action that wants a refresh
        val refreshResult = navBackResult.savedStateHandle.get<Boolean>("refreshDashboard")

        // A key that was never set counts as no refresh; onResetRefresh writes false so later reads
        // of this entry no longer trigger another reload. The flag is acted on only while this entry
        // is on top: the screen opened above raises it while the dashboard is still drawn beneath.
        DashboardScreen(
            refresh = refreshResult == true && navController.currentBackStackEntry == navBackResult,
            onResetRefresh = {
                navController.currentBackStackEntry?.savedStateHandle?.set("refreshDashboard", false)
            }
        )
    }
}
