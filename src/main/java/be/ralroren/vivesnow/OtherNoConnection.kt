package be.ralroren.vivesnow

import androidx.navigation.NavHostController

import kotlin.jvm.internal.Lambda

/**
 * The arity 1 given to Lambda must match Function1; the string is passed to NoConnectionToServer
 * unchanged.
 */
class OtherNoConnection(private val navController: NavHostController) :
    Lambda<Unit>(1),
    Function1<String, Unit> {
    override fun invoke(value: String) {
        navController.navigate(NoConnectionToServer(value))
    }
}
