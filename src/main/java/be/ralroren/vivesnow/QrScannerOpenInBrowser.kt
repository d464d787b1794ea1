package be.ralroren.vivesnow

import androidx.navigation.NavHostController

import kotlin.jvm.internal.Lambda

class QrScannerOpenInBrowser(private val navController: NavHostController) :
    Lambda<Unit>(1),
    Function1<String, Unit> {
    override fun invoke(value: String) {
        // Passes the string unchanged as the OpenInBrowser route argument.
        navController.navigate(OpenInBrowser(value))
    }
}
