/*
 * Menu callback that pushes the LetsDine route with default navigation options.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

internal class MenuOpenLetsDine(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(LetsDine)
    }
}
