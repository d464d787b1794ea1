/*
 * Builds the QR scanner destination's content. It decodes eventId and eventType from the QrScanner
 * route on the back stack entry. It passes them to QrScannerScreen with callbacks for no internet,
 * opening a browser destination, and server connection failure.
 */
package be.ralroren.vivesnow

import android.os.Bundle

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.serialization.decodeArguments

import be.ralroren.vivesnow.ui.screens.schedule.event.detail.qrScanner.QrScannerScreen

/**
 * A null arguments bundle is replaced by an empty one, so decoding then sees no stored values.
 */
fun QrScannerComposable(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val args = backStackEntry.arguments ?: Bundle()
    val argumentTypes = backStackEntry.destination.arguments.mapValues { entry -> entry.value.type }
    val route = QrScanner.serializer().decodeArguments(args, argumentTypes)
    QrScannerScreen(
        eventId = route.eventId,
        eventType = route.eventType,
        noInternet = QrScannerNoInternet(navController),
        openInBrowser = QrScannerOpenInBrowser(navController),
        noConnection = QrScannerNoConnection(navController),
    )
}
