/*
 * Pops every entry above Dashboard off the back stack and keeps Dashboard itself as the shown
 * destination.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class DeleteAccountBack(private val navController: NavHostController): () -> Unit {
    override fun invoke() {
        navController.popBackStack(route = Dashboard, inclusive = false)
    }
}
