/*
 * Builds the add-colleagues destination's content. It does not create a view model of its own.
 * Instead it reuses the CreateEditCustomEventViewModel owned by the create/edit event entry, so
 * this screen works on that screen's state. It then hands the screen three callbacks that are
 * backed by navController.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import be.ralroren.vivesnow.ui.screens.schedule.event.custom.CreateEditCustomEventViewModel
import be.ralroren.vivesnow.ui.screens.schedule.event.custom.colleagues.AddColleaguesScreen

/**
 * getBackStackEntry throws when no entry with that route is on the back stack, so this destination
 * only works above the create/edit screen. The lookup is remembered per backStackEntry.
 */
fun AddColleaguesComposable(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    // Shares the view model scoped to the create/edit event entry on the back stack
    val parentEntry =
        remember(backStackEntry) { navController.getBackStackEntry(CreateEditCustomEvent::class.java.name) }
    val parentViewModel = viewModel<CreateEditCustomEventViewModel>(viewModelStoreOwner = parentEntry)
    AddColleaguesScreen(
        viewModel = parentViewModel,
        onNoRefresh = SetNoRefreshAction(navController),
        navigateToNoInternet = AddColleaguesNoInternet(navController),
        navigateToNoConnectionToServer = AddColleaguesNoConnection(navController),
    )
}
