/*
 * Holds navigation destination bodies as composable lambdas that take a back stack entry, decode
 * its typed route where needed and pass the route's fields to the matching screen.
 */
package be.ralroren.vivesnow

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import be.ralroren.vivesnow.ui.screens.menu.colleagues.ColleagueDetailScreen
import be.ralroren.vivesnow.ui.screens.menu.settings.notifications.NotificationSettingsScreen
import be.ralroren.vivesnow.ui.screens.menu.settings.registrations.RegistrationsScreen
import be.ralroren.vivesnow.ui.screens.publicTransport.PublicTransportScreen
import be.ralroren.vivesnow.ui.screens.webview.WebviewScreen

internal object SharedDestinationContents {
    /**
     * toRoute rebuilds the route object from the entry's arguments, so this lambda must only be
     * registered for the Webview destination.
     */
    val webviewContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        val webview = backStackEntry.toRoute<Webview>()
        WebviewScreen(webview.url, webview.title)
    }

    /**
     * Only the kulNumber of the decoded ColleagueDetail route reaches the screen.
     */
    val colleagueDetailContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        val colleague = backStackEntry.toRoute<ColleagueDetail>()
        ColleagueDetailScreen(colleague.kulNumber)
    }

    /**
     * The entry arrives as the implicit it, and startTrain is passed on by name.
     */
    val publicTransportContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        val transportScreen = it.toRoute<PublicTransport>()
        PublicTransportScreen(startTrain = transportScreen.startTrain)
    }

    /**
     * This and the notification settings lambda read no route arguments and ignore the entry.
     */
    val studentRegistrationsContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        RegistrationsScreen()
    }

    val notificationSettingsContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        NotificationSettingsScreen()
    }
}
