/*
 * Callback given to AddColleaguesScreen for server failures; it passes its string to
 * NoConnectionToServer unchanged.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class AddColleaguesNoConnection(private val navController: NavHostController) :
    Function1<String, Unit> {
    override fun invoke(value: String) {
        navController.navigate(NoConnectionToServer(value))
    }
}
