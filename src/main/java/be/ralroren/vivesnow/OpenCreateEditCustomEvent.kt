/*
 * Gives navigation to a new CreateEditCustomEvent, with its default arguments, as a plain
 * no-argument callback.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class OpenCreateEditCustomEvent(private val navController: NavHostController) : () -> Unit {

    override operator fun invoke() {
        navController.navigate(CreateEditCustomEvent())
    }

}
