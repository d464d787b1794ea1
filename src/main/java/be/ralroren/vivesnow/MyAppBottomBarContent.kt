/*
 * Renders a Material 3 NavigationBar as a callable composable object: the caller supplies the
 * current destination, theme colors, route list and controller, and each recomposition rebuilds
 * the items from them, with navController touched only when an item is tapped.
 */
package be.ralroren.vivesnow

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import be.ralroren.vivesnow.ui.theme.VivesNowColorScheme

/**
 * One item per top-level route. Hidden before the user is logged in and onboarded. A click clears
 * the back stack down to the graph (the start destination may already be gone) and opens the route.
 */
class MyAppBottomBarContent(
    private val currentDestination: NavDestination?,
    private val colors: VivesNowColorScheme,
    private val topLevelRoutes: List<TopLevelRoute<out Screen>>,
    private val navController: NavHostController
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // A null destination also returns early; the checks go by route class, so any Login,
        // CampusINIT or FieldOfStudyINIT instance matches whatever its arguments.
        if (currentDestination == null ||
            listOf(Login::class, CampusINIT::class, FieldOfStudyINIT::class).any { currentDestination.hasRoute(it) }
        ) return
        NavigationBar(containerColor = colors.background) {
            topLevelRoutes.forEach { topLevelRoute ->
                val selected = currentDestination.hierarchy.any { it.hasRoute(topLevelRoute.route::class) }
                NavigationBarItem(
                    selected = selected,
                    onClick = {
                        if (!selected) {
                            navController.navigate(topLevelRoute.route) {
                                // Not inclusive, so the graph entry stays and everything above it
                                // goes; e.g. a stack holding A then B holds only C after tapping
                                // C.
                                popUpTo(navController.graph.id)
                                // Prevents a second copy when the target route is already on top.
                                launchSingleTop = true
                            }
                        }
                    },
                    icon = { Icon(topLevelRoute.icon, contentDescription = topLevelRoute.name) },
                    label = { Text(topLevelRoute.name) },
                    colors = NavigationBarItemDefaults.colors(
                        selectedIconColor = colors.primary,
                        selectedTextColor = colors.primary,
                        indicatorColor = colors.tintedBackground,
                        unselectedIconColor = colors.onBackground,
                        unselectedTextColor = colors.onBackground
                    )
                )
            }
        }
    }
}
