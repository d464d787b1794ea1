/*
 * Pushes NoInternet with DefaultNavOptions, which change nothing, so the login entry stays below
 * it.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class LoginNoInternet(private val navController: NavHostController): () -> Unit  {
    override fun invoke() {
        navController.navigate(NoInternet, DefaultNavOptions)
    }
}
