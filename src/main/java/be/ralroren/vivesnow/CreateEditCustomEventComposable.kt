/*
 * Builds the create/edit custom event destination's content. It decodes the typed route, creates
 * the screen's view model through GenericViewModelFactory, and reads a noRefresh flag that a later
 * screen may have stored on this entry. All of this goes to CreateEditCustomEventScreen together
 * with navController callbacks. viewModel() here is scoped to this back stack entry, which is how
 * AddColleaguesComposable reaches the same instance.
 */
package be.ralroren.vivesnow

import android.os.Bundle

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.serialization.decodeArguments

import be.ralroren.vivesnow.ui.screens.schedule.event.custom.CreateEditCustomEventScreen
import be.ralroren.vivesnow.ui.screens.schedule.event.custom.CreateEditCustomEventViewModel
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory

/**
 * Arguments are decoded against the NavTypes declared on the destination, and a null bundle
 * becomes an empty one. noRefresh stays false unless SetNoRefreshAction, called from
 * add-colleagues, wrote true into this entry's savedStateHandle.
 */
fun CreateEditCustomEventComposable(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val args = backStackEntry.arguments ?: Bundle()
    val argumentTypes = backStackEntry.destination.arguments.mapValues { entry -> entry.value.type }
    val route = CreateEditCustomEvent.serializer().decodeArguments(args, argumentTypes)
    val context = LocalContext.current
    val factory = GenericViewModelFactory(context, CreateEditCustomEventViewModel::class.java)
    val viewModel = viewModel<CreateEditCustomEventViewModel>(factory = factory)
    val noRefresh = backStackEntry.savedStateHandle.get<Boolean>("noRefresh") ?: false
    val edit = route.edit
    val id = route.id
    CreateEditCustomEventScreen(
        navigateBack = CustomEventPopBack(navController),
        onResetNoRefresh = CustomEventClearNoRefresh(navController),
        id = id,
        editCustomEvent = edit,
        navigateToAddColleagues = CustomEventOpenAddColleagues(navController),
        refreshSchedule = CustomEventRefreshSchedule(navController),
        noRefresh = noRefresh,
        navigateToNoConnectionToServer = CustomEventOpenNoConnection(navController),
        navigateToNoInternet = CustomEventOpenNoInternet(navController),
        viewModel = viewModel,
    )
}
