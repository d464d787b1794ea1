/*
 * Maps the event-detail route into EventDetailScreenGroup and turns each of its callbacks into
 * navigation: forward navigate calls, a pop on back, or boolean flags set in the previous back
 * stack entry's saved state. The route's eventType is passed on to the attendee and QR scanner
 * routes so those screens get the same event type.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import be.ralroren.vivesnow.ui.screens.schedule.event.detail.EventDetailScreenGroup

/**
 * Every callback captures navController; when no previous entry exists, the safe calls skip
 * writing the refresh flags.
 */
@Composable
fun AnimatedContentScope.EventDetailDestination(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    // toRoute decodes the EventDetail arguments stored in this back stack entry, so eventIds and
    // eventType come only from the route this destination was opened with.
    val route = backStackEntry.toRoute<EventDetail>()
    // onResultChanged writes "refresh" and resetResultRefresh "refreshDashboard" into the entry
    // below (the timetable or the dashboard, which read them). Navigation callbacks build typed
    // routes from the given id.
    EventDetailScreenGroup(
        eventIds = route.eventIds,
        eventType = route.eventType,
        onNoInternet = {
            navController.navigate(NoInternet)
        },
        onNoConnectionToServer = { error ->
            navController.navigate(NoConnectionToServer(error))
        },
        onNavigateToEditCustomEvent = { id ->
            navController.navigate(
                CreateEditCustomEvent(id, true)
            )
        },
        onNavigateToAttendees = { id ->
            navController.navigate(
                ListAttendees(id, route.eventType)
            )
        },
        onNavigateToQrScanner = { id ->
            navController.navigate(
                QrScanner(id, route.eventType)
            )
        },
        onBack = {
            navController.popBackStack()
        },
        onResultChanged = {
            navController.previousBackStackEntry?.savedStateHandle?.set("refresh", true)
        },
        navigateToAbsenceCodes = {
            navController.navigate(ListAbsence)
        },
        resetResultRefresh = {
            navController.previousBackStackEntry?.savedStateHandle?.set("refreshDashboard", true)
        }
    )
}
