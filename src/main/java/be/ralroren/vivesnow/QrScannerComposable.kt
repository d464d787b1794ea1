package be.ralroren.vivesnow

import android.os.Bundle

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.serialization.decodeArguments

import be.ralroren.vivesnow.ui.screens.schedule.event.detail.qrScanner.QrScannerScreen

/**
 * Decodes eventId and eventType from the entry's arguments. A null bundle becomes empty, so only
 * the serializer's defaults can fill them, and decoding fails if these fields have no defaults.
 */
fun QrScannerComposable(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val args = backStackEntry.arguments ?: Bundle()
    val arguments = backStackEntry.destination.arguments
    val args2 = arguments.mapValues { entry -> entry.value.type }
    val toRoute = QrScanner.serializer().decodeArguments(args, args2)
    QrScannerScreen(
        eventId = toRoute.eventId,
        eventType = toRoute.eventType,
        noInternet = QrScannerNoInternet(navController),
        openInBrowser = QrScannerOpenInBrowser(navController),
        noConnection = QrScannerNoConnection(navController),
    )
}
