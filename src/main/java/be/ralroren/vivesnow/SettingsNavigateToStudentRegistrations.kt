/*
 * Callback that pushes the StudentRegistrations route onto the held controller's back stack.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class SettingsNavigateToStudentRegistrations(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(route = StudentRegistrations)
    }
}
