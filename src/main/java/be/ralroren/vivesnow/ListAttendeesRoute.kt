/*
 * Shows the attendee list for one event. The event id and type are decoded from the back stack
 * entry's arguments into the typed ListAttendees route, and the back and error callbacks are bound
 * to the same controller.
 */
package be.ralroren.vivesnow

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.serialization.decodeArguments
import be.ralroren.vivesnow.ui.screens.schedule.event.detail.listAttendees.ListAttendeesScreen

class ListAttendeesRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // A missing bundle becomes an empty one, so decoding is still attempted.
        val args = backStackEntry.arguments ?: Bundle()

        // Rebuild the typed route from the entry's arguments and the destination's argument types
        val listAttendees = backStackEntry.destination.arguments.run {
            // Maps each argument name to its declared NavType, which decodeArguments needs in
            // order to read each value out of the bundle.
            val map = mutableMapOf<String, NavType<out Any?>>().also {
                for (entry in this) {
                    it[entry.key] = entry.value.type
                }
            }
            return@run ListAttendees.serializer().decodeArguments(args, map)
        }

        // Errors send the user to the no-connection destination rather than to no-internet.
        ListAttendeesScreen(
            eventId = listAttendees.eventId, eventType = listAttendees.eventType,
            onBack = ListAttendeesOnBack(navController),
            onError = NavigateToNoConnection(navController),
        )
    }
}
