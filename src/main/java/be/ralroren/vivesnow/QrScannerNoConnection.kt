package be.ralroren.vivesnow

import androidx.navigation.NavHostController

import kotlin.jvm.internal.Lambda

class QrScannerNoConnection(private val navController: NavHostController) :
    Lambda<Unit>(1),
    Function1<String, Unit> {
    override fun invoke(value: String) {
        // Passes the string unchanged as the NoConnectionToServer route argument.
        navController.navigate(NoConnectionToServer(value))
    }
}
