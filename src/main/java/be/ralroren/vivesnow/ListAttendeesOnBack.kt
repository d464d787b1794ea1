/*
 * Back callback that pops only the topmost entry and ignores whether popping succeeded.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class ListAttendeesOnBack(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
