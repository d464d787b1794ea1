package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import be.ralroren.vivesnow.ui.screens.schedule.filtering.FilterEventsScreen

class FilterEventsRoute(
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {

        // Saving sets the "refresh" key on the timetable's entry below, the one ClearRefreshFlag
        // resets; it is a different key from "refreshDashboard".
        FilterEventsScreen(
            navigateToNoInternet = { navController.navigate(NoInternet) },
            onRefresh = {  navController.previousBackStackEntry?.savedStateHandle?.set("refresh", true) },
            navigateToNoConnectionToServer = { error -> navController.navigate(NoConnectionToServer(error)) }
        )
    }
}
