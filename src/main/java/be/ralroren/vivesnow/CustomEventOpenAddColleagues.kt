package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class CustomEventOpenAddColleagues(private val navController: NavHostController): () -> Unit {
    override fun invoke() {
        // AddColleagues is pushed above the create/edit event screen, which back then returns to.
        navController.navigate(AddColleagues)
    }
}
