/*
 * Hosts StudyProposalsScreen and maps its callbacks to navigation: error screens are pushed above
 * this entry, and a refresh request is written to the entry below it.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import be.ralroren.vivesnow.ui.screens.menu.settings.studies.studyProposals.StudyProposalsScreen

class StudyProposalsRoute(
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {

        // Back from an error screen returns here. The refresh sets the "refreshDashboard" key that
        // DashboardRoute reads, so it only takes effect if the dashboard is the previous entry.
        StudyProposalsScreen(
            navigateToNoInternet = { navController.navigate(NoInternet) },
            navigateToNoConnectionToServer = { error ->
                navController.navigate(
                    NoConnectionToServer(
                        error
                    )
                )
            },
            refreshDashboardScreen = {
                // Ask the dashboard to reload when the user returns to it
                navController.previousBackStackEntry?.savedStateHandle?.set("refreshDashboard", true)
            }
        )
    }
}
