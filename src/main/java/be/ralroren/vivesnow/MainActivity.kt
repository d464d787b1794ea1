/*
 * Entry activity that, once created, sets the Compose content to the shared
 * MainActivityContent.root lambda, which draws MyApp, inside VivesNowTheme.
 */
package be.ralroren.vivesnow

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import be.ralroren.vivesnow.ui.theme.VivesNowTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            VivesNowTheme(content = MainActivityContent.root)
        }
    }
}
