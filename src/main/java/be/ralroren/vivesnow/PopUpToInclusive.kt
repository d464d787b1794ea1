/*
 * Makes a popUpTo inclusive, so the target destination is popped as well.
 */
package be.ralroren.vivesnow

import androidx.navigation.PopUpToBuilder

object PopUpToInclusive: (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
