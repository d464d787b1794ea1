/*
 * Menu callback that pushes IdentityQr onto the back stack with default options.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

internal class MenuOpenIdentityQr(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(IdentityQr)
    }
}
