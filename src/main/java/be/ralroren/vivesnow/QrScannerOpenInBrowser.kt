/*
 * Callback given to QrScannerScreen as openInBrowser; its string becomes the OpenInBrowser
 * argument unchanged.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

class QrScannerOpenInBrowser(private val navController: NavHostController) :
    Function1<String, Unit> {
    override fun invoke(value: String) {
        navController.navigate(OpenInBrowser(value))
    }
}
