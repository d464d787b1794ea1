package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class ColleaguesSetRefresh(private val navController: NavHostController): () -> Unit {
    override fun invoke() {
        // Written to the current entry only; nothing happens if the back stack is empty.
        navController.currentBackStackEntry?.savedStateHandle?.set("refresh", true)
    }
}
