package be.ralroren.vivesnow

import androidx.navigation.NavHostController

import kotlin.jvm.internal.Lambda

class SetNoRefreshAction(private val navController: NavHostController) :
    Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        // Writes to whichever entry is current at call time, and does nothing if there is none.
        navController.currentBackStackEntry?.savedStateHandle?.set("noRefresh", true)
    }
}
