package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class CustomEventOpenNoInternet(private val navController: NavHostController): () -> Unit {
    override fun invoke() {
        // No options, so the create/edit event screen stays underneath NoInternet on the stack.
        navController.navigate(NoInternet)
    }
}
