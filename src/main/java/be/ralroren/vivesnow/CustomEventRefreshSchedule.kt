package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class CustomEventRefreshSchedule(private val navController: NavHostController): () -> Unit {
    override fun invoke() {
        // Written to the timetable's entry, where UurroosterDestination reads it; nothing happens
        // when the timetable is not on the back stack.
        runCatching { navController.getBackStackEntry<Uurrooster>() }.getOrNull()?.savedStateHandle?.set("refresh", true)
    }
}
