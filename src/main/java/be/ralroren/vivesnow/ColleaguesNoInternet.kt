package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class ColleaguesNoInternet(private val navController: NavHostController): () -> Unit {
    override fun invoke() {
        // No options, so the colleagues screen stays underneath NoInternet on the stack.
        navController.navigate(NoInternet)
    }
}
