/*
 * Builds a MyAppScaffoldContent from its seven arguments in the same order and invokes it at once,
 * so a new object is made each time this composable runs.
 */
package be.ralroren.vivesnow

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

@Composable
fun MyAppContent(
    appBarState: AppBarState,
    currentDestination: NavDestination?,
    colors: VivesNowColorScheme,
    topLevelRoutes: List<TopLevelRoute<out Screen>>,
    navController: NavHostController,
    startDestination: Screen,
    context: Context
) {
    MyAppScaffoldContent(
        appBarState, currentDestination, colors, topLevelRoutes, navController, startDestination, context
    )()
}
