/*
 * Exposes the app's root composable as a lambda that renders MyApp.
 */
package be.ralroren.vivesnow

import androidx.compose.runtime.Composable

internal object MainActivityContent {
    val root: @Composable () -> Unit = {
        MyApp()
    }
}
