package be.ralroren.vivesnow

import androidx.navigation.NavHostController

/**
 * Resets the refresh flag on the current back stack entry
 */
class ClearRefreshFlag(private val navController: NavHostController)  : () -> Unit {

    override operator fun invoke() {
        // Only the top entry is changed; a null entry or handle makes this do nothing.
        navController.currentBackStackEntry?.savedStateHandle?.set("refresh", false)
    }

}
