/*
 * Stores false under "noRefresh" in the current entry's saved state; does nothing without a
 * current entry.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class CustomEventClearNoRefresh(private val navController: NavHostController): () -> Unit {
    override fun invoke() {
        navController.currentBackStackEntry?.savedStateHandle?.set("noRefresh", false)
    }
}
