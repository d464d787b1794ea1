/*
 * Navigates to the ColleagueDetail destination, passing the given colleague id as its kulNumber
 * argument.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class ColleagueDetailNavigation(
    private val navController: NavHostController
) : Function1<String, Unit> {

    override fun invoke(colleagueId: String) {
        navController.navigate(ColleagueDetail(kulNumber = colleagueId))
    }

}
