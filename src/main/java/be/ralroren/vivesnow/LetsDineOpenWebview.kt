/*
 * Function object that takes a link and a title and navigates to a Webview route built from both.
 */
package be.ralroren.vivesnow

import androidx.navigation.NavHostController

internal class LetsDineOpenWebview(
    private val navController: NavHostController
) : (String, String) -> Unit {

    override fun invoke(link: String, title: String) {
        navController.navigate(Webview(link, title))
    }
}
