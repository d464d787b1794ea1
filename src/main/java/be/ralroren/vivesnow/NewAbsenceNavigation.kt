/*
 * Opens CreateEditAbsence for a new absence, with no id and edit set to false.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class NewAbsenceNavigation(
    private val navController: NavHostController
) : Function0<Unit> {

    override fun invoke() {
        navController.navigate(CreateEditAbsence(id = null, edit = false))
    }

}
