package be.ralroren.vivesnow

import androidx.compose.runtime.Composable

internal object ComposableSingletonsMainActivity {
    /**
     * Holds the root content as one shared lambda, so every caller reuses it.
     */
    val lambda_1: @Composable () -> Unit = {
        MyApp()
    }
}
