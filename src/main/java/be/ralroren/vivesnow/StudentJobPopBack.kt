/*
 * Goes back one step by popping the top entry from the controller's back stack.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class StudentJobPopBack(private val navController: NavHostController) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }
}
