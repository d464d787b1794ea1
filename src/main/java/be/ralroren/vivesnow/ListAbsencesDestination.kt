/*
 * Shows the absences list for its navigation destination. It reads a Boolean refresh flag from the
 * back stack entry's saved state and gives ListAbsencesScreen navigation callbacks built on the
 * shared controller. ClearRefreshAbsencesFlag lets the screen set that flag back to false after
 * refreshing.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import be.ralroren.vivesnow.ui.screens.menu.absences.list.ListAbsencesScreen

class ListAbsencesDestination(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackResult: NavBackStackEntry
    ) {
        // A missing key counts as false, so the list refreshes only when the flag was explicitly
        // set to true.
        val refreshList: Boolean = navBackResult.savedStateHandle.get<Boolean>("refreshListAbsences") ?: false
        ListAbsencesScreen(
            navigateToCreateAbsence = NewAbsenceNavigation(navController),
            navigateToEditAbsence = EditAbsenceNavigation(navController),
            navigateToNoInternet = ListNoInternetNavigation(navController),
            refresh = refreshList,
            onResetRefresh = ClearRefreshAbsencesFlag(navController),
            navigateToNoConnectionToServer = ListNoConnectionNavigation(navController)
        )
    }

}
