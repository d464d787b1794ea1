/*
 * Marks a popUpTo as inclusive for the unauthorized path, removing the target too.
 */
package be.ralroren.vivesnow.ui.screens.schedule

import androidx.navigation.PopUpToBuilder

internal object PopUpToInclusiveUnauthorized: (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
