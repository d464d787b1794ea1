package be.ralroren.vivesnow

import androidx.navigation.NavHostController

/**
 * The string is passed to NoConnectionToServer unchanged.
 */
class NavigateToNoConnection(private val navController: NavHostController) :
    Function1<String, Unit> {
    override fun invoke(value: String) {
        navController.navigate(NoConnectionToServer(value))
    }
}
