/*
 * Pops the top entry off the back stack, returning to the previous destination.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class CustomEventPopBack(private val navController: NavHostController): () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
