/*
 * Callback given to QrScannerScreen as noInternet, keeping the navController it navigates with.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

/**
 * Navigating pushes NoInternet.
 */
class QrScannerNoInternet(private val navController: NavHostController) :
    Function0<Unit> {
    override fun invoke() {
        navController.navigate(NoInternet)
    }
}
