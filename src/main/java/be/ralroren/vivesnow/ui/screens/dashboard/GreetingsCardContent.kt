/*
 * Wraps GreetingsCard in a module-internal composable function value that forwards its Detail
 * unchanged.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.runtime.Composable
import be.ralroren.vivesnow.ui.screens.dashboard.cards.GreetingsCard

internal val greetingsCardContent: @Composable (Detail) -> Unit = { detail ->
    GreetingsCard(detail)
}
