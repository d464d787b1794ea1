/*
 * Renders the student-job screen, binding its no-internet, no-connection and back callbacks to the
 * controller held by this route.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import be.ralroren.vivesnow.ui.screens.menu.settings.studentJob.StudentJobScreen

class StudentJobRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // All three callbacks wrap the same controller, so they all act on one back stack.
        StudentJobScreen(
            navigateToNoInternet = StudentJobOpenNoInternet(navController),
            navigateToNoConnectionToServer = StudentJobOpenNoConnection(navController),
            navigateBack = StudentJobPopBack(navController)
        )
    }
}
