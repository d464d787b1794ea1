/*
 * Wraps MessageCard as a composable function value over Detail, handing each detail through
 * unchanged.
 */
package be.ralroren.vivesnow.ui.screens.dashboard

import androidx.compose.runtime.Composable
import be.ralroren.vivesnow.ui.screens.dashboard.cards.MessageCard

internal val messageCardContent: @Composable (Detail) -> Unit = { detail: Detail ->
    MessageCard(detail)
}
