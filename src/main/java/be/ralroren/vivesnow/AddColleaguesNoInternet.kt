package be.ralroren.vivesnow

import androidx.navigation.NavHostController

import kotlin.jvm.internal.Lambda

/**
 * The arity 0 given to Lambda must match Function0; navigating pushes NoInternet.
 */
class AddColleaguesNoInternet(private val navController: NavHostController) :
    Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        navController.navigate(NoInternet)
    }
}
