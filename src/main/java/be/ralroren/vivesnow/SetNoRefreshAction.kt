package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class SetNoRefreshAction(private val navController: NavHostController) :
    Function0<Unit> {
    override fun invoke() {
        // Writes to the entry below AddColleagues (the create/edit event screen, which reads it), and
        // does nothing if there is none.
        navController.previousBackStackEntry?.savedStateHandle?.set("noRefresh", true)
    }
}
