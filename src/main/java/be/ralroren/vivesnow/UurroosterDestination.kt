/*
 * Hosts the timetable screen and passes it the refresh flag that other screens leave in this
 * entry's saved state.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import be.ralroren.vivesnow.ui.screens.schedule.UurroosterScreen

/**
 * Wires UurroosterScreen's callbacks to navigation; each event becomes a navigate call or a
 * saved-state flag.
 */
@Composable
fun AnimatedContentScope.UurroosterDestination(
    navController: NavHostController,
    navBackResult: NavBackStackEntry
) {

    // EventDetailDestination writes "refresh" into its previous entry; a missing key gives false,
    // so the screen refreshes only after a child has written true.
    val result = navBackResult.savedStateHandle.get<Boolean>("refresh") ?: false
    // Most callbacks are objects built around navController; refreshDashboardScreen sets
    // "refreshDashboard" on the entry below, and does nothing when there is none.
    UurroosterScreen(
        navigateToEventDetail = OpenEventDetail(navController),
        navigateToAddEditCustomEvent = OpenCreateEditCustomEvent(navController),
        navigateToNoInternet = OpenNoInternetAfterPop(navController),
        navigateToFilterEvents = OpenFilterEvents(navController),
        navigateToNoConnectionToServer = OpenNoConnectionAfterPop(navController),
        onResetRefresh = ClearRefreshFlag(navController),
        refresh = result,
        refreshDashboardScreen = {
            navController.previousBackStackEntry
                ?.savedStateHandle
                ?.set("refreshDashboard", true)
        }
    )
}
