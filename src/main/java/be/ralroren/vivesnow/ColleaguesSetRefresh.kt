package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class ColleaguesSetRefresh(private val navController: NavHostController): () -> Unit {
    override fun invoke() {
        // Written to the entry below (the timetable, which reads it); nothing happens if there is none.
        navController.previousBackStackEntry?.savedStateHandle?.set("refresh", true)
    }
}
