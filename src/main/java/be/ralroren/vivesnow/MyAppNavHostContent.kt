package be.ralroren.vivesnow

import android.content.Context

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

class MyAppNavHostContent(
    private val navController: NavHostController,
    private val startDestination: Screen,
    private val context: Context
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Scaffold padding is applied to the host so destinations are laid out inside the top and
        // bottom bars. The graph comes from NavGraphDestinations with this controller.
        NavHost(
            navController = navController,
            startDestination = startDestination,
            modifier = Modifier.padding(paddingValues),
            builder = NavGraphDestinations(navController = navController, context = context)
        )
    }

}
