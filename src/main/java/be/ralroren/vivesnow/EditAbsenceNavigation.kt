/*
 * Opens CreateEditAbsence with the given absence id and edit set to true.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class EditAbsenceNavigation(
    private val navController: NavHostController
) : Function1<Long, Unit> {

    override fun invoke(absenceId: Long) {
        navController.navigate(CreateEditAbsence(id = absenceId, edit = true))
    }

}
