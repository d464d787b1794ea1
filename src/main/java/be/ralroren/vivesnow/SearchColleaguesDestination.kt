/*
 * Shows the colleague search screen for its navigation destination. SearchColleaguesScreen gets
 * three callbacks built on the shared controller: one opens a colleague's detail, one goes to the
 * no-internet screen, and one goes to the no-connection screen with a message.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import be.ralroren.vivesnow.ui.screens.menu.colleagues.SearchColleaguesScreen

class SearchColleaguesDestination(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        SearchColleaguesScreen(
            navigateToColleague = ColleagueDetailNavigation(navController),
            navigateToNoInternet = SearchNoInternetNavigation(navController),
            navigateToNoConnectionToServer = SearchNoConnectionNavigation(navController)
        )
    }

}
