/*
 * Marks a popUpTo as inclusive, so the target destination is removed too.
 */
package be.ralroren.vivesnow.ui.screens.schedule

import androidx.navigation.PopUpToBuilder

// geauthorizeerd
internal object PopUpToInclusiveAuthorized: (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
