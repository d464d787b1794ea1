/*
 * Builds the app's full-screen Scaffold, with a top bar, a bottom bar and a NavHost filling the
 * body. Both bars get the current destination, the colour scheme, the top-level routes and the
 * shared controller. Only the top bar also gets the app bar state, and only the body gets the
 * start destination and context. Each bar and the body is a composable function object that is
 * built and then invoked at once inside its slot lambda.
 */
package be.ralroren.vivesnow

import android.content.Context

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController

import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

class MyAppScaffoldContent(
    private val appBarState: AppBarState,
    private val currentDestination: NavDestination?,
    private val colors: VivesNowColorScheme,
    private val topLevelRoutes: List<TopLevelRoute<out Screen>>,
    private val navController: NavHostController,
    private val startDestination: Screen,
    private val context: Context
): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The padding the Scaffold works out for its two bars is passed to the NavHost content, so
        // destinations are not drawn under them.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                MyAppTopBarContent(
                    appBarState = appBarState,
                    currentDestination = currentDestination,
                    colors = colors,
                    topLevelRoutes = topLevelRoutes,
                    navController = navController
                )()
            },
            bottomBar = {
                MyAppBottomBarContent(
                    currentDestination = currentDestination,
                    colors = colors,
                    topLevelRoutes = topLevelRoutes,
                    navController = navController
                )()
            },
            containerColor = Color.Transparent,
            content = { padding ->
                MyAppNavHostContent(
                    navController = navController,
                    startDestination = startDestination,
                    context = context
                )(padding)
            }
        )
    }

}
