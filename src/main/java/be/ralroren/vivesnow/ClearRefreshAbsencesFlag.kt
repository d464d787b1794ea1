/*
 * Sets "refreshListAbsences" to false on the current back stack entry; does nothing when there is
 * none.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class ClearRefreshAbsencesFlag(
    private val navController: NavHostController
) : Function0<Unit> {

    override fun invoke() {
        navController.currentBackStackEntry?.savedStateHandle?.set("refreshListAbsences", false)
    }

}
