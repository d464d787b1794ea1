package be.ralroren.vivesnow

import androidx.navigation.NavHostController

internal class MenuScreenAction4(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(LetsDine)
    }
}
