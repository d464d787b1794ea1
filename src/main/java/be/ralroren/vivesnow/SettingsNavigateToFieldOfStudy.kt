/*
 * Callback that pushes the FieldOfStudy route onto the held controller's back stack.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class SettingsNavigateToFieldOfStudy(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(route = FieldOfStudy)
    }
}
