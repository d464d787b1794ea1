/*
 * Shows a settings screen where the user picks fields of study as toggleable chips and saves the
 * choice. FieldOfStudyScreen collects the view model's UI state and branches on its apiState.
 * Loading shows a spinner, Error shows a message and runs connectivity checks that may redirect,
 * and Success renders FieldOfStudyScreenUI. Chip taps are forwarded to toggleFieldSelection with
 * the field id. The save button hands navigateBack to saveSettings, so leaving the screen is left
 * to the view model.
 */
package be.ralroren.vivesnow.ui.screens.menu.settings.fieldofstudy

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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

import be.ralroren.vivesnow.LocalAppBarState
import be.ralroren.vivesnow.AppBarState
import be.ralroren.vivesnow.R
import be.ralroren.vivesnow.network.APIModels.FieldOfStudyAPIModel
import be.ralroren.vivesnow.ui.ErrorMessage
import be.ralroren.vivesnow.ui.SubmitButton
import be.ralroren.vivesnow.ui.sharedComponents.GenericViewModelFactory
import be.ralroren.vivesnow.ui.theme.LocalVivesNowColorScheme
import be.ralroren.vivesnow.util.CheckerApiConnection
import be.ralroren.vivesnow.util.CheckerConnection

/**
 * Composable for the field of study screen, managing different screen states
 * based on network and API availability.
 */
@Composable
fun FieldOfStudyScreen(
    modifier: Modifier = Modifier,
    navigateToNoInternet: () -> Unit,
    navigateToNoConnectionToServer: (String) -> Unit,
    navigateBack: () -> Unit,
    viewModel: FieldOfStudyViewModel = viewModel(
        factory = GenericViewModelFactory(
            LocalContext.current,
            FieldOfStudyViewModel::class.java
        )
    )
) {
    val state by viewModel.uiState.collectAsState()
    val scheme = LocalVivesNowColorScheme.current
    val context = LocalContext.current
    val appBarState = LocalAppBarState.current
    // The key is a constant, so the app bar title is set once when the screen enters composition,
    // not on every recomposition.
    LaunchedEffect(true) {
        appBarState.value = AppBarState(context.getString(R.string.groep))
    }

    Column {
        when (val apiState = state.apiState) {
            is FieldOfStudyAPIState.Loading -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(LocalVivesNowColorScheme.current.tintedBackground),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = scheme.primary,
                        strokeWidth = 4.dp
                    )
                }
            }

            is FieldOfStudyAPIState.Error -> {
                ErrorMessage(stringResource(R.string.er_is_een_fout_opgetreden_probeer_opnieuw))
                // The effect below is keyed on this string, so the checks rerun only when the
                // error's text form changes; an identical error state does not trigger them again.
                val errorType = apiState.toString()
                LaunchedEffect(errorType) {
                    val networkChecker = CheckerConnection(context)
                    // Internet is checked before the server, and the early return skips the API
                    // check when the device is offline. If both checks pass, no navigation happens
                    // and only the error message stays visible.
                    if (!networkChecker.hasInternetConnection()) {
                        navigateToNoInternet()
                        return@LaunchedEffect
                    }
                    val apiChecker = CheckerApiConnection(context)
                    if (!apiChecker.hasApiConnection()) {
                        navigateToNoConnectionToServer(errorType)
                    }
                }
            }

            is FieldOfStudyAPIState.Success -> {
                // Only this branch receives the caller's modifier, with the tinted background
                // added. The Loading box builds a fresh Modifier instead.
                FieldOfStudyScreenUI(viewModel, state, navigateBack, modifier.background(scheme.tintedBackground))
            }
        }
    }
}


@Composable
private fun FieldOfStudyScreenUI(
    model: FieldOfStudyViewModel,
    state: FieldOfStudyUIState,
    navigateBack: () -> Unit,
    modifier: Modifier = Modifier
){
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(10.dp),
    ){
        FieldOfStudyHeader()
        Spacer(modifier = Modifier.height(50.dp))
        FieldOfStudySelection(
            fields = state.fieldOfStudies,
            selectedFields = state.fieldOfStudiesIds,
            onSelectionChange = { fieldId ->
                model.toggleFieldSelection(fieldId)
            })
        // This spacer and the one after the error share the leftover height equally through
        // weight(1f). That keeps the error message midway between the chips and the submit button,
        // with the button pinned to the bottom.
        Spacer(modifier = Modifier.weight(1f))
        // An empty errorMessage means there is no error, so nothing is drawn.
        if (state.errorMessage != ""){
            ErrorMessage(errorMessage = state.errorMessage)
        }
        Spacer(modifier = Modifier.weight(1f))
        // The button's enabled state comes straight from state.enableSubmitButton.
        SubmitButton(stringResource(R.string.opslaan), {model.saveSettings(navigateBack)}, enabled = state.enableSubmitButton)
    }
}


@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FieldOfStudySelection(
    fields: List<FieldOfStudyAPIModel>,
    selectedFields: List<Int>,
    onSelectionChange: (Int) -> Unit
) {
    // FlowRow wraps chips onto new lines when the row is full, with 12 dp gaps both across and
    // down.
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        fields.forEach { field ->
            val isSelected = selectedFields.contains(field.id)
            // Modifier order matters here. Clip comes before background, so the fill gets rounded
            // corners. Clickable comes before padding, so the whole padded pill is tappable, not
            // just the text. A selected chip is drawn red with white text, and an unselected one
            // light grey with black text.
            Text(
                text = field.name,
                modifier = Modifier
                    .clip(RoundedCornerShape(24.dp))
                    .background(if (isSelected) Color(0xFFE53935) else Color(0xFFF5F5F5))
                    .clickable { onSelectionChange(field.id) }
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                color = if (isSelected) Color.White else Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}


@Composable
private fun FieldOfStudyHeader() {
    // The header only spaces and centers a single prompt line, using the theme's onBackground
    // color.
    val scheme = LocalVivesNowColorScheme.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.selecteer_je_studiegebieden),
            color = scheme.onBackground,
            fontSize = 16.sp
        )
    }
}
