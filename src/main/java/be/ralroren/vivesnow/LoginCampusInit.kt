package be.ralroren.vivesnow

import androidx.navigation.NavHostController

/**
 * Navigates to [CampusINIT] while it removes everything up to and including the start destination from the stack.
 */
class LoginCampusInit(private val navController: NavHostController): () -> Unit {
    /**
     * Afterwards, back from CampusINIT finds neither login nor the start entry beneath it.
     */
    override fun invoke() {
        navController.navigate(CampusINIT, PopUpToStart(navController))
    }
}
