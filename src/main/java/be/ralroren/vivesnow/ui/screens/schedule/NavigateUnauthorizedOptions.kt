/*
 * Navigation options for the unauthorized outcome: pop the back stack up to and including the
 * graph's start destination.
 */
package be.ralroren.vivesnow.ui.screens.schedule

import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder

internal class NavigateUnauthorizedOptions(private val nav: NavController): (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        // The start destination id is read from the controller's graph when the options are
        // applied.
        navigate.popUpTo(nav.graph.startDestinationId, PopUpToInclusiveUnauthorized)
    }
}
