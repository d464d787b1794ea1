/*
 * Pushes NoInternet on top, so the delete-account entry stays below it.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class DeleteAccountNoInternet(private val navController: NavHostController): () -> Unit {
    override fun invoke() {
        navController.navigate(NoInternet)
    }
}
