/*
 * Builds the app's main menu screen. MenuScreen collects MenuViewModel's uiState, sets the shared
 * app bar title once and picks an optional status text from the api state. It then hands
 * everything to MenuScreenUI, which lays out two equal columns of MenuScreenTile entries. Some
 * tiles navigate through the LocalNavController to PublicTransport, Webview or OpenInBrowser
 * destinations, and others call the lambdas the caller passed in. The absences and
 * colleague-search tiles appear only while uiState.member is true, and the app version and any
 * status text are drawn faintly below the grid.
 */
package be.ralroren.vivesnow.ui.screens.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.BuildConfig
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.LocalNavController
import be.ralroren.vivesnow.OpenInBrowser
import be.ralroren.vivesnow.PublicTransport
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.Webview
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.util.PreferencesManager

/**
 * The default model comes from GenericViewModelFactory built with the current Context, so callers
 * usually pass only the navigation lambdas, which are forwarded unchanged to MenuScreenUI.
 */
@Composable
fun MenuScreen(
    model: MenuViewModel = viewModel(factory = GenericViewModelFactory(LocalContext.current, MenuViewModel::class.java)),
    navigateToSearchColleagues: () -> Unit,
    navigateToListAbsences: () -> Unit,
    navigateToIdentityQr: () -> Unit,
    navigateToLetsDine: () -> Unit,
    navigateToSettings: () -> Unit,
    navigateToNoInternet: () -> Unit,
    navigateToNoConnectionToServer: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // collectAsState turns the view model's flow into Compose state, so each new MenuUiState
    // recomposes this screen and re-runs the when below.
    val uiState by model.uiState.collectAsState()
    val scheme = LocalVivesNowColorScheme.current
    val appbarState = LocalAppBarState.current
    // Because the key is the constant true, this effect runs once when the screen enters
    // composition rather than on every recomposition, so the shared title is set a single time per
    // visit.
    LaunchedEffect(true) {
        appbarState.value = AppBarState("Menu")
    }
    Column {
        // All three handled branches draw the same menu and differ only in errorMessage. Any other
        // api state draws nothing inside this Column.
        when (val state = uiState.apiState) {
            is MenuApiState.Loading -> {
                // Loading passes a fixed text, so the status line shows while data is pending.
                MenuScreenUI(
                    navigateToSearchColleagues = navigateToSearchColleagues,
                    navigateToListAbsences = navigateToListAbsences,
                    navigateToIdentityQr = navigateToIdentityQr,
                    navigateToLetsDine = navigateToLetsDine,
                    navigateToSettings = navigateToSettings,
                    uiState,
                    model,
                    modifier
                        .background(
                            scheme.tintedBackground,
                        ),
                    errorMessage = "Loading...",
                )
            }
            is MenuApiState.Error -> {
                // Here state is smart-cast to MenuApiState.Error, and its toString() becomes the
                // visible status text.
                MenuScreenUI(
                    navigateToSearchColleagues = navigateToSearchColleagues,
                    navigateToListAbsences = navigateToListAbsences,
                    navigateToIdentityQr = navigateToIdentityQr,
                    navigateToLetsDine = navigateToLetsDine,
                    navigateToSettings = navigateToSettings,
                    uiState,
                    model,
                    modifier
                        .background(
                            scheme.tintedBackground,
                        ),
                    errorMessage = state.toString(),
                )
            }
            is MenuApiState.Success -> {
                // errorMessage is omitted, so it defaults to null and MenuScreenUI skips the
                // status Box.
                MenuScreenUI(
                    navigateToSearchColleagues = navigateToSearchColleagues,
                    navigateToListAbsences = navigateToListAbsences,
                    navigateToIdentityQr = navigateToIdentityQr,
                    navigateToLetsDine = navigateToLetsDine,
                    navigateToSettings = navigateToSettings,
                    uiState,
                    model,
                    modifier
                        .background(
                            scheme.tintedBackground,
                        ),
                )
            }
            else -> {}
        }
    }
}

/**
 * Takes uiState and the view model as parameters instead of reading them itself, so MenuScreen
 * decides what is shown. A null errorMessage means no status line.
 */
@Composable
fun MenuScreenUI(
    navigateToSearchColleagues: () -> Unit,
    navigateToListAbsences: () -> Unit,
    navigateToIdentityQr: () -> Unit,
    navigateToLetsDine: () -> Unit,
    navigateToSettings: () -> Unit,
    uiState: MenuUiState,
    viewModel: MenuViewModel,
    modifier: Modifier = Modifier,
    errorMessage: String? = null,
) {
    // Supplies the colors for the faint version and status texts below.
    val scheme = LocalVivesNowColorScheme.current;
    val navController = LocalNavController.current
    // The support URL carries the user's token
    val context = LocalContext.current
    // Rebuilt on every composition by reading the token stored in preferences under the key named
    // by R.string.pref_jwt_without_bearer. It is inserted into the query as read, followed by
    // os=Android.
    val supportUrl = "${BuildConfig.VIVESPLUS_BASE_LINK}help?t=${
        PreferencesManager().getStringFromPreferences(
            context,
            context.getString(R.string.pref_jwt_without_bearer)
        )
    }&os=Android"
    // Fills the screen and scrolls vertically, so the grid and the texts below stay reachable on
    // short screens. When everything fits, the content is centered.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The caller's modifier, which already carries the tinted background, is chained here too.
        // The row takes 90% of the width with a 15 dp gap between the two columns.
        Row(modifier = modifier
            .fillMaxWidth(0.9f)
            .fillMaxHeight(),
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Both columns have weight 1f, so they split the row width equally after the gap. For
            // example, on a 400 dp screen the row is 360 dp and each column gets (360 − 15) / 2 =
            // 172.5 dp.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(
                    15.dp),
                horizontalAlignment = Alignment.Start) {
                // This tile navigates with a destination object through the nav controller instead
                // of a caller-supplied lambda.
                MenuScreenTile(
                    icon = painterResource(R.drawable.bus_svg),
                    iconDescription = stringResource(R.string.openbaar_vervoer),
                    onClick = {
                        navController.navigate(PublicTransport(false))
                    }
                )
                // The click captures supportUrl as built in this composition, so the Webview opens
                // with the token read at that time.
                MenuScreenTile(
                    icon = painterResource(R.drawable.phone_svg),
                    iconDescription = stringResource(R.string.support),
                    onClick = {
                        navController.navigate(Webview(
                            url = supportUrl,
                            title = "Support"
                        ))
                    }
                )
                // Shown only to members. If uiState.member changes, recomposition adds or removes
                // this tile.
                if (uiState.member) {
                    MenuScreenTile(
                        icon = painterResource(R.drawable.user_large_slash_solid),
                        iconDescription = stringResource(R.string.mijn_afwezigheden),
                        onClick = {
                            navigateToListAbsences()
                        }
                    )
                }
                MenuScreenTile(
                    icon = painterResource(R.drawable.qr_svg),
                    iconDescription = stringResource(R.string.identiteit),
                    onClick = {
                        navigateToIdentityQr()
                    }
                )
                MenuScreenTile(
                    icon = painterResource(R.drawable.outline_devices_24),
                    iconDescription = stringResource(R.string.cocon),
                    onClick = {
                        navController.navigate(Webview(url = "https://www.ralroren.be/nl/studeren/cocon", title = "Cocon"))
                    }
                )
            }
            Column(modifier = modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(15.dp),
                horizontalAlignment = Alignment.Start) {
                MenuScreenTile(
                    icon = painterResource(R.drawable.food_svg),
                    iconDescription = stringResource(R.string.aan_tafel),
                    onClick = {
                        navigateToLetsDine()
                    }
                )
                // Non-members see four tiles on the left and three on the right. Members see five
                // and four.
                if (uiState.member) {
                    MenuScreenTile(
                        icon = painterResource(R.drawable.ic_baseline_person_search_24),
                        iconDescription = stringResource(R.string.zoek_collegas),
                        onClick = {
                            navigateToSearchColleagues()
                        }
                    )
                }

                // OpenInBrowser hands the link to a browser destination, unlike the support and
                // second tile on the left, which stay inside the app's Webview.
                MenuScreenTile(
                    icon = painterResource(R.drawable.webshop_svg),
                    iconDescription = stringResource(R.string.vives_webshop),
                    onClick = { navController.navigate(OpenInBrowser(url = "https://vivesfanbase.be/")) }
                )
                MenuScreenTile(
                    icon = painterResource(R.drawable.baseline_school_24),
                    iconDescription = stringResource(R.string.toledo),
                    onClick = { navController.navigate(OpenInBrowser(url = "https://toledo.kuleuven.be/portal/")) }
                )
            }
        }
        // The 40 dp top padding separates the version text from the tile grid.
        Box (
            Modifier.padding(top = 40.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Its 0.3 alpha keeps the version text visually secondary.
            Text(
                text = BuildConfig.VERSION_NAME,
                modifier = Modifier.align(Alignment.BottomCenter),
                color = scheme.onBackground.copy(alpha = 0.3f),
            )
        }
        // Only Loading and Error supply a message. It uses the same faint color as the version
        // text and sits 50 dp below it.
        if(errorMessage!=null){
            Box (
                Modifier.padding(top = 50.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = errorMessage,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    color = scheme.onBackground.copy(alpha = 0.3f),
                )
            }
        }
    }
}
