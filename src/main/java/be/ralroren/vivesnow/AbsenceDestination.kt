/*
 * Renders CreateEditAbsenceScreen for a back-stack entry. It reads the edit flag and id from the
 * entry's typed CreateEditAbsence route and wires the screen's navigation callbacks to the shared
 * NavHostController.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import be.ralroren.vivesnow.ui.screens.menu.absences.create.CreateEditAbsenceScreen

internal class AbsenceDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val absence = backStackEntry.toRoute<CreateEditAbsence>()

        CreateEditAbsenceScreen(
            navigateToNoInternet = { navController.navigate(NoInternet) },
            navigateToNoConnectionToServer = { navController.navigate(NoConnectionToServer(it)) },
            editAbsence = absence.edit,
            id = absence.id,
            onRefresh = {
                navController.previousBackStackEntry?.savedStateHandle?.set(
                    "refreshListAbsences",
                    true
                )
            },
            navigateBack = { navController.popBackStack() },
        )
    }
}
