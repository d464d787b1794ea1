/*
 * Renders the campus settings screen. CampusSettingsScreen collects the view model's uiState and
 * picks what to show from apiState: a spinner, an error with connectivity checks, or the form. The
 * form lays out a header, a wrapping row of campus chips, an optional error message and a save
 * button. Chip taps go to toggleCampusSelection and the button goes to saveSettings, so the
 * selection lives in the view model and comes back down through uiState. isFirstLogin and
 * navigateBack pass through unchanged to saveSettings.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.Campus

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.LocalNavController
import be.ralroren.vivesnow.models.Campus
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.ui.ErrorMessage
import be.ralroren.vivesnow.ui.SubmitButton
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.util.CheckerApiConnection
import be.ralroren.vivesnow.util.CheckerConnection

/**
 * Shows a spinner while loading, the settings form on success and a message on Error. Any other
 * state draws nothing here.
 */
@Composable
fun CampusSettingsScreen(
    modifier: Modifier = Modifier,
    navigateToNoInternet: () -> Unit,
    navigateToNoConnectionToServer: (String) -> Unit,
    isFirstLogin : Boolean = false,
    navigateBack: () -> Unit,
    viewModel: CampusSettingsViewModel = viewModel(
        factory = GenericViewModelFactory(
            LocalContext.current,
            CampusSettingsViewModel::class.java
        )
    ),
) {
    //STATES
    val uiState by viewModel.uiState.collectAsState()

    // Read during composition so the effects below can use it to fetch the title string and build
    // the connection checkers.
    val context = LocalContext.current
    val scheme = LocalVivesNowColorScheme.current

    //region top bar

    val topBarState = LocalAppBarState.current
    // The constant key makes this run once each time the screen enters composition rather than on
    // every recomposition, so the title is set once per visit.
    LaunchedEffect(key1 = true) {
        topBarState.value = AppBarState(title = context.getString(R.string.campus))
    }
    //endregion

    Column {
        //region Check internet connection and api call
        when (uiState.apiState) {
            is CampusSettingsAPIState.Error -> {
                ErrorMessage(stringResource(R.string.er_is_een_fout_opgetreden_probeer_opnieuw))
                // The text of the Error state serves as the effect key and is handed on to the
                // server-error route.
                val errorMessage = uiState.apiState.toString()
                // Keyed on the error text, so the checks run again only when the message changes.
                // If both the internet and the API checks pass, nothing navigates and only the
                // message above shows.
                LaunchedEffect(errorMessage) {
                    // The internet check runs first, so a device with no network goes to the
                    // no-internet route and the server check is skipped.
                    if (!CheckerConnection(context).hasInternetConnection()) {
                        navigateToNoInternet()
                    } else if (!CheckerApiConnection(context).hasApiConnection()) {
                        navigateToNoConnectionToServer(errorMessage)
                    }
                }
            }

            is CampusSettingsAPIState.Loading ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            scheme.tintedBackground
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Centred in a full-size tinted box so the loading state fills the same area
                    // the form will later use.
                    CircularProgressIndicator(color = scheme.primary, strokeWidth = 4.dp)
                }

            is CampusSettingsAPIState.Success -> {
                //Load normal screen
                CampusSettingsScreenUI(
                    viewModel,
                    uiState,
                    isFirstLogin,
                    modifier = modifier.background(
                        scheme.tintedBackground
                    ),
                    navigateBack
                )
            }
            else -> {}
        }
        //endregion

    }
}

/**
 * Holds no state of its own: every value comes from the passed uiState, and every user action
 * calls back into the view model, which produces the next state.
 */
@Composable
private fun CampusSettingsScreenUI(
    model: CampusSettingsViewModel,
    state: CampusSettingsUiState,
    isFirstLogin: Boolean,
    modifier: Modifier = Modifier,
    navigateBack: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(10.dp)
    ) {
        CampusHeader()
        Spacer(Modifier.height(50.dp))
        CampusSelection(
            campuses = state.campuses,
            selectedCampuses = state.selectedCampuses,
            onSelectionChange = { model.toggleCampusSelection(it) }
        )
        // This spacer and the one below take equal shares of the leftover height. The error
        // message sits midway between the chips and the button, and the button is pushed to the
        // bottom.
        Spacer(Modifier.weight(1f))

        if (state.errorMessage != "") {
            ErrorMessage(errorMessage = state.errorMessage)
        }
        Spacer(Modifier.weight(1f))

        val navController = LocalNavController.current
        SubmitButton(
            stringResource(R.string.opslaan),
            {
                // The callbacks go to the view model, which decides what happens after saving. The
                // button's enabled flag comes from state.enableSubmitButton, so the view model
                // also controls when saving is possible.
                model.saveSettings(
                    isFirstLogin = isFirstLogin,
                    navigateBack = navigateBack
                )
            },
            enabled = state.enableSubmitButton
        )
    }
}


/**
 * Draws one chip per campus, marked as selected when its id is in selectedCampuses. A tap only
 * reports the id, so the look changes only when the caller passes a new list. Example: ids 1, 2
 * and 3 with selected [2] give chip 2 red with white text and the other two light grey with black
 * text.
 */
@Composable
fun CampusSelection(
    campuses: List<Campus>,
    selectedCampuses: List<Int>,
    onSelectionChange: (Int) -> Unit,
) {
    // Chips continue onto a new line when the width runs out, with 12dp between chips and between
    // lines.
    @OptIn(ExperimentalLayoutApi::class)
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        campuses.forEach { campus ->
            val isSelected = selectedCampuses.contains(campus.id)

            // Modifier order matters here: clip comes before background so the fill is rounded,
            // and clickable comes before padding so the padded area also responds to taps.
            Text(
                text = campus.name,
                modifier = Modifier
                    .clip(RoundedCornerShape(24.dp))
                    .background(
                        if (isSelected) Color(0xFFE53935) else Color(
                            0xFFF5F5F5
                        )
                    )
                    .clickable { onSelectionChange(campus.id) }
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                color = if (isSelected) Color.White else Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}



/**
 * A centred label with a colon appended to the localised text and a 12dp gap above it.
 */
@Composable
fun CampusHeader() {
    val scheme = LocalVivesNowColorScheme.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.selecteer_jouw_campussen) +":",
            color = scheme.onBackground,   // theme text color
            fontSize = 16.sp
        )
    }
}
