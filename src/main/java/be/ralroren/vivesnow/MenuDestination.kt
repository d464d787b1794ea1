package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import be.ralroren.vivesnow.ui.screens.menu.MenuScreen

/**
 * Every menu action wraps the same controller, so all menu navigation runs on the host graph. The
 * scope and back stack entry are never read.
 */
internal class MenuDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        MenuScreen(
            onAction1 = MenuScreenAction1(navController),
            onAction2 = MenuScreenAction2(navController),
            onAction3 = MenuScreenAction3(navController),
            onAction4 = MenuScreenAction4(navController),
            onAction5 = MenuScreenAction5(navController),
            onAction6 = MenuScreenAction6(navController),
            onAction7 = MenuScreenAction7(navController)
        )
    }
}
