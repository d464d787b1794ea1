/*
 * Callback that pushes the StudentJob route onto the held controller's back stack.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class SettingsNavigateToStudentJob(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(route = StudentJob)
    }
}
