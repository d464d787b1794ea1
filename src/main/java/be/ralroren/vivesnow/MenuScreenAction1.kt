package be.ralroren.vivesnow

import androidx.navigation.NavHostController

internal class MenuScreenAction1(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(SearchColleagues)
    }
}
