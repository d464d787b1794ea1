/*
 * Zero-argument function object that navigates the held controller to the NoInternet route.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

internal class LetsDineNavigateToNoInternet(
    private val navController: NavHostController
): () -> Unit {

    override fun invoke() {
        navController.navigate(NoInternet)
    }
}
