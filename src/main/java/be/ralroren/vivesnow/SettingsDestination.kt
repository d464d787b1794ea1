/*
 * Shows the settings screen with one navigation callback for each sub-screen. It also sets up a
 * refresh handshake through this back-stack entry's saved state: a child such as general info
 * writes refreshSettings as true onto this entry. That flag is read here and passed in as refresh,
 * and onResetRefresh lets the screen write false back. refreshDashboardScreen sets
 * refreshDashboard on the entry below settings instead.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import be.ralroren.vivesnow.ui.screens.menu.settings.SettingsScreen

class SettingsDestination(private val navController: NavHostController) {

        @Composable
        operator fun invoke(scope: AnimatedContentScope, navBackResult: NavBackStackEntry) {


            // A missing key reads as false, for example on first opening, before any child has
            // written it. Once a child stores true, this keeps reading true until
            // SettingsSetRefreshSettingsFalse writes false on the current entry, which is this one
            // while settings is on top.
            val refreshSettings = navBackResult.savedStateHandle.get<Boolean>("refreshSettings") ?: false

            // The refresh value and onResetRefresh act on the same key, so the screen can clear
            // the flag after it has acted on it.
            SettingsScreen(
                navigateToGeneralInfo = SettingsNavigateToGeneralInfo(navController = navController),
                navigateToFieldOfStudy = SettingsNavigateToFieldOfStudy(navController = navController),
                navigateToCampus = SettingsNavigateToCampus(navController = navController),
                navigateToDeleteAccount = SettingsNavigateToDeleteAccount(navController = navController),
                navigateToNoInternet = SettingsNavigateToNoInternet(navController = navController),
                navigateToNoConnectionToServer = SettingsNavigateToNoConnectionToServer(navController = navController),
                navigateToStudentJob = SettingsNavigateToStudentJob(navController = navController),
                navigateToStudies = SettingsNavigateToCurrentStudies(navController = navController),
                navigateToMeansOfTransportation = SettingsNavigateToMeansOfTransportation(navController = navController),
                navigateToNotificationSettings = SettingsNavigateToNotificationSettings(navController = navController),
                navigateToRegistrations = SettingsNavigateToStudentRegistrations(navController = navController),
                refresh = refreshSettings,
                onResetRefresh = SettingsSetRefreshSettingsFalse(navController = navController),
                refreshDashboardScreen = SettingsSetRefreshDashboardTrue(navController = navController)
            )

        }

}
