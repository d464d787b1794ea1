/*
 * Sets up the app's root composable. It picks a start destination from stored login and campus
 * preferences, builds the three top-level routes and passes navigation and app-bar state down the
 * tree. MyApp creates the NavController and the AppBarState holder, initializes VivesPlusApi with
 * them, then wraps MyAppContent in Providers so that descendants can read both through composition
 * locals. Reading either local outside Providers throws.
 */
package be.ralroren.vivesnow

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import be.ralroren.vivesnow.network.VivesPlusApi
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.util.PreferencesManager

/**
 * The default factory throws, so any composable that reads this must sit inside Providers; there
 * is no fallback controller.
 */
val LocalNavController = compositionLocalOf<NavController> { error("NavController not provided") }

val LocalAppBarState = compositionLocalOf<MutableState<AppBarState>> { error("AppBarState not provided") }

@Composable
fun MyApp() {
    val navController = rememberNavController()
    val context = LocalContext.current
    // Keyed on navController, so initialize runs once per controller instance rather than on every
    // recomposition.
    remember(navController) { VivesPlusApi.initialize(context, navController) }
    // Only retrieve JWT once at app start
    val jwtAvailable = remember { mutableStateOf(!PreferencesManager().getStringFromPreferences(context, context.getString(R.string.pref_jwt_without_bearer)).isNullOrBlank()) }
    // A missing preference reads as false, so a stored JWT without a campus flag leads to
    // CampusINIT.
    val campusSelected = remember { mutableStateOf(PreferencesManager().getBoolFromPreferences(context, context.getString(R.string.pref_isCampusSelected)) ?: false) }

    // With a token and the campus flag false the result is CampusINIT, and with the flag true it
    // is Dashboard. A blank or missing token gives Login whatever the flag says. Both states are
    // remembered and not written in this function, so startScreen stays fixed for this
    // composition.
    val startScreen = when {
        jwtAvailable.value && !campusSelected.value -> CampusINIT
        jwtAvailable.value && campusSelected.value -> Dashboard
        else -> Login
    }

    val navigationItems = listOf(
        TopLevelRoute(stringResource(R.string.dashboard), Dashboard, Icons.Default.Dashboard),
        TopLevelRoute(stringResource(R.string.uurrooster), Uurrooster, Icons.Default.DateRange),
        TopLevelRoute(stringResource(R.string.menu), Menu, Icons.Default.Menu)
    )

    val appBarStateMutable = remember { mutableStateOf(AppBarState()) }
    // Reading .value here subscribes MyApp to the state, so any descendant that replaces
    // AppBarState through LocalAppBarState recomposes MyApp and MyAppContent.
    val appBarState = appBarStateMutable.value

    val myColorScheme = LocalVivesNowColorScheme.current
    // Collected as state, so each navigation event recomposes with the new destination.
    val currentNavBackStackEntry = navController.currentBackStackEntryAsState()
    val currentDestination = currentNavBackStackEntry.value?.destination
    Providers(navController, appBarStateMutable) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = myColorScheme.background
        ) {
            MyAppContent(appBarState, currentDestination, myColorScheme, navigationItems, navController, startScreen, context)
        }
    }
}


@Composable
fun Providers(
    navController: NavHostController,
    appBarStateMutable: MutableState<AppBarState>,
    content: @Composable () -> Unit
) {
    val colorScheme = LocalVivesNowColorScheme.current

    ProvideTextStyle(value = TextStyle(color = colorScheme.onBackground)) {
        CompositionLocalProvider(
            LocalNavController provides navController
        ) {
            // Provides the MutableState itself rather than its value, so consumers can both read
            // and replace the app bar configuration.
            CompositionLocalProvider(
                LocalAppBarState provides appBarStateMutable,
                content = content
            )
        }
    }
}
