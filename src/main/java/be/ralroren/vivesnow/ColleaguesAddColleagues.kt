package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class ColleaguesAddColleagues(private val navController: NavHostController): () -> Unit {
    override fun invoke() {
        // AddColleagues is pushed above the colleagues screen, which back then returns to.
        navController.navigate(AddColleagues)
    }
}
