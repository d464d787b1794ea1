/*
 * Invoked without arguments, it pushes the search-studies destination onto the controller's back
 * stack.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class CurrentStudiesOpenSearchStudies(private val navController: NavHostController) : () -> Unit {

    override fun invoke() {
        navController.navigate(SearchStudies)
    }
}
