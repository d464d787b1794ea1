/*
 * Navigation options for the authorized outcome: pop the back stack up to and including the
 * graph's start destination.
 */
package be.ralroren.vivesnow.ui.screens.schedule

import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder

internal class NavigateAuthorizedOptions(private val nav: NavController): (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.popUpTo(nav.graph.startDestinationId, PopUpToInclusiveAuthorized)
    }
}
