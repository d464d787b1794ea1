/*
 * Callback that pushes the NotificationSettings route onto the held controller's back stack.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class SettingsNavigateToNotificationSettings(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(route = NotificationSettings)
    }
}
